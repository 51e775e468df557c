package cn.garretix.sightplus.domain.home;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.ResponseModel.AppVersionResponse;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.abtest.ConfigModel;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.im.LoginTencent;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.login.LoginResponse;
import cn.garretix.sightplus.domain.message.UnReadNumBean;
import cn.garretix.sightplus.domain.specialtab.SpecialFragment;
import cn.garretix.sightplus.general.guard.GuardAppManager;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.LogcatUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NotificationEnabledUtil;
import cn.garretix.sightplus.general.utils.PermissionActivity;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import cn.garretix.sightplus.general.utils.Stats;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.utils.UpdateChecker;
import cn.garretix.sightplus.general.widget.bottombar.BottomNavigationBarLayout;
import cn.garretix.sightplus.push.PushModel;

import com.google.gson.Gson;
import com.weldevo.capture.player.Uvp;
import com.weldevo.capture.recorder.Usr;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.DisableScrollViewPager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionSheetDialog;
import unnamed.ArBridge;
import unnamed.BaseFragment;
import unnamed.DbManager;
import unnamed.DisplayUtils;
import unnamed.EventBusHolder;
import unnamed.FoundFragment;
import unnamed.FragmentUtils;
import unnamed.ImAuth;
import unnamed.Labels;
import unnamed.LoginParams;
import unnamed.MainPagerAdapter;
import unnamed.MaterialCenterFragment;
import unnamed.MessageCallbacks;
import unnamed.MessageRequester;
import unnamed.MoreUserFragment;
import unnamed.MyCommentFragment;
import unnamed.PreferenceUtils2;
import unnamed.RegisterParams;
import unnamed.RequestCallbackFactory;
import unnamed.ScanFragment;
import unnamed.SceneEntryFragment;
import unnamed.SceneRecordFragment;
import unnamed.SearchFragment;
import unnamed.SearchMoreFragment;
import unnamed.SharedUpdateNotifier;
import unnamed.ShowActiveFragment2;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import unnamed.ShowFragment;
import unnamed.SplashFragment;
import unnamed.StatisticsApi;
import unnamed.StrategyCallback;
import unnamed.StrategyCallbacks;
import unnamed.TabEntity;
import unnamed.ThumbFragment;
import unnamed.TrackerBuilder;

public class HomeActivity extends BaseActivity implements
		BottomNavigationBarLayout.OnItemClickListener, BottomNavigationBarLayout.OnPageChangeListener, TIMCallBack, Observer, StrategyCallbacks.StrategyListener, MessageCallbacks.MessageListener {
	public BottomNavigationBarLayout bottomNavigationBar;
	public FoundFragment homeFragment;
	public SpecialFragment specialFragment;
	public UnityFragment unityFragment;
	DisableScrollViewPager viewPager;
	private SystemBarTintManager statusBarTintManager;
	private MainPagerAdapter pagerAdapter;
	private List<TabEntity> tabList;
	private ScanFragment mainScanFragment;
	private long lastBackPressTime = 0;
	private String urlVcParam;
	private String urlIdParam;
	private String pendingCheckFragment;
	private boolean newIntentReceived;
	private int[] tabTitles = new int[]{R.string.home, R.string.effects, R.string.ar, R.string.message, R.string.me};
	private int normalTextColor = Color.parseColor("#999999");
	private int selectTextColor = Color.parseColor("#FF6039");
	private int[] tabIcons = new int[]{R.drawable.tabbar_home, R.drawable.tabbar_effect, R.drawable.tabbar_ar, R.drawable.tabbar_msg, R.drawable.tabbar_user};
	private int[] tabIconsSelected = new int[]{R.drawable.tabbar_home1, R.drawable.tabbar_effect1, R.drawable.tabbar_ar, R.drawable.tabbar_msg1, R.drawable.tabbar_user1};
	private MessageRequester messagePresenter = new MessageRequester(this);
	private StrategyCallback startupHelper = new StrategyCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!DisplayUtils.isStatusBarTranslucent(this)) {
			super.setTheme(R.style.AppTheme_FullScreen);
		}
		super.onCreate(null);
		setContentView(R.layout.activity_home);
		newIntentReceived = false;
		EventBusHolder.mainBus.register(this);
		SharedUpdateNotifier.getInstance().addObserver(this);
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
					Intent.ACTION_MAIN.equals(intentAction)) {
				finish();
				return;
			}
		}

		if(LogcatUtils.isLogcatFileExist()){
			LogcatUtils.uploadLogcatFile(this);
		}
		PermissionActivity permissionActivity = new PermissionActivity(this);
		permissionActivity.checkCameraPermission();
		startupHelper.requestStrategy();
		checkFragment(getIntent());
		parseLaunchIntent();
		fetchUnreadNum();
		fetchMessageList();
		EventBusHolder.mainBus.post(new HomeActivity());

		//提醒打开通知
		if (!PreferenceUtils2.getBoolean(this, "NotificationEnabled")) {
			NotificationEnabledUtil.checkNotificationEnable(this);
			PreferenceUtils2.insertBoolean(this, "NotificationEnabled", true);
		}

		MobclickAgent.setDebugMode(false);
		registerHomeKeyReceiver();
	}

	@Override
	protected void initView() {
		super.initView();

		viewPager = (DisableScrollViewPager) findViewById(R.id.viewpager);
		bottomNavigationBar = (BottomNavigationBarLayout) findViewById(R.id.bottom_navigation_bar);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(5);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 2) {
					refreshUnityUi();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		homeFragment = (FoundFragment) pagerAdapter.getItem(0);
		specialFragment = (SpecialFragment) pagerAdapter.getItem(1);
		unityFragment = (UnityFragment) pagerAdapter.getItem(2);

		setupBottomTabs();
		DbManager.getInstance(getApplicationContext());
		SplashFragment splashFragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag(
				"main_splash");
		if (splashFragment == null) {
			splashFragment = new SplashFragment();
		}
		if (!splashFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragSplashContainer,
					splashFragment, "main_splash").commitAllowingStateLoss();
			if (!FragmentUtils.isSafeToCommit(getSupportFragmentManager())) {
				getSupportFragmentManager().executePendingTransactions();
			}
		}
	}

	private void parseLaunchIntent() {
		Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri data = intent.getData();
			if (data != null) {
				urlVcParam = data.getQueryParameter("vc");
				urlIdParam = data.getQueryParameter("id");
			}
		}
		Bundle offlineBundle = intent.getBundleExtra("offline_hw_message_click");
		if (offlineBundle != null) {
			pendingCheckFragment = offlineBundle.getString("checkfragment");
		}
	}

	private void dispatchUrlAction(String vc, String id) {
		switch (vc) {
			case "videoDetail":
				if (!TextUtils.isEmpty(id)) {
					messagePresenter.loadShowDetail(id, ((SightPlusApplication) getApplication()).getLanguage());
				}
				break;
			case "videoList":
				break;
			case "homePage":
				if (!TextUtils.isEmpty(id)) {
					navigateToPersonPage(id);
				}
				break;
			default:
				break;
		}
	}

	private void navigateToPersonPage(final String userId) {
		if (viewPager != null && bottomNavigationBar != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					viewPager.setCurrentItem(4);
					bottomNavigationBar.selectTab(4);
				}
			}, 600);
			NavigateUtils.navigateToOtherPersonMain(this, userId, "", "", "");
		}
	}

	private void fetchUnreadNum() {
		String token = ProfileUtil.getUserInfo((SightPlusApplication) getApplication(), "token");
		if (!TextUtils.isEmpty(token)) {
			messagePresenter.checkAppVersion(token);
		}
	}

	private void fetchMessageList() {
		SightPlusApplication app = (SightPlusApplication) getApplication();
		String timeStamp = SPSharedPreferencesUtil.getString(this, "message_get_time");
		String token = ProfileUtil.getUserInfo(app, "token");
		if (!TextUtils.isEmpty(token)) {
			messagePresenter.login(token, timeStamp);
		}
	}

	private void loginTencentIm() {
		String userId = ProfileUtil.getUserInfo((SightPlusApplication) getApplication(), "id");
		String userSig = ProfileUtil.getUserInfo((SightPlusApplication) getApplication(), "tlsLoginSign");
		if (ImAuth.isNotLoginUser(userId)) {
			ImAuth.login2(userId, userSig, this);
		}
	}

	private void setupBottomTabs() {
		tabList = new ArrayList<>();
		for (int i = 0; i < tabTitles.length; i++) {
			TabEntity tabEntity = new TabEntity();
			if (tabTitles[i] != 0) {
				tabEntity.setTitle(getResources().getString(tabTitles[i]));
			}
			tabEntity.setNormalIcon(tabIcons[i]);
			tabEntity.setSelectedIcon(tabIconsSelected[i]);
			tabList.add(tabEntity);
		}
		bottomNavigationBar.setNormalTextColor(normalTextColor);
		bottomNavigationBar.setSelectTextColor(selectTextColor);
		bottomNavigationBar.setTabList(tabList);
		bottomNavigationBar.setOnItemClickListener(this);
		bottomNavigationBar.setOnPageChangeListener(this);
	}

	@Override
	public void onItemClick(int position) {
		bottomNavigationBar.selectTab(position);
		bottomNavigationBar.setSelectItem(position);
		trackEffectsPage(position);
		switch (position) {
			case 0:
				exitFullScreen();
				unityFragment.pauseAR();
				viewPager.setCurrentItem(0, false);
				fetchMessageList();
				trackBottomMenuClick(DataTrackConstants.HomepageClickButton);
				break;
			case 1:
				exitFullScreen();
				unityFragment.pauseAR();
				viewPager.setCurrentItem(1, false);
				fetchMessageList();
				trackBottomMenuClick(DataTrackConstants.EffectsClickButton);
				break;
			case 2:
				SceneEntryFragment entryFragment = (SceneEntryFragment) getSupportFragmentManager().findFragmentByTag("TAG_ENTRY");
				if (entryFragment != null) {
					entryFragment.initItemView();
				}
				enterFullScreen();
				unityFragment.resumeAR();
				viewPager.setCurrentItem(2, false);
				trackBottomMenuClick(DataTrackConstants.ARClickButton);
				break;
			case 3:
				exitFullScreen();
				unityFragment.pauseAR();
				viewPager.setCurrentItem(3, false);
				fetchMessageList();
				trackBottomMenuClick("MessageClickButton");
				break;
			case 4:
				exitFullScreen();
				unityFragment.pauseAR();
				viewPager.setCurrentItem(4, false);
				hideMeRedPoint();
				fetchMessageList();
				trackBottomMenuClick("MeClickButton");
				break;
		}
	}

	@Track
	private void trackBottomMenuClick(String navigation) {
		Map<String, String> params = new HashMap<>();
		params.put("menuName", navigation);
		TrackerBuilder.create().eventTracker().trackEvent("BottomMenuClickButton", params).send(RequestCallbackFactory.createCallback());
	}

	private void trackEffectsPage(int position) {
		if (position == 1) {
			StatisticsApi.startDuration();
			Map<String, String> params1 = new HashMap<>();
			params1.put(DataTrackConstants.title, DataTrackConstants.EffectsPage);
			params1.put(DataTrackConstants.url, getClass().getSimpleName());
			TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.pageStart, params1).send(RequestCallbackFactory.createCallback());
		} else if(lastTabIndex == 1){
			long duration = System.currentTimeMillis() - StatisticsApi.getStartTime();
			Map params2 = new HashMap<>();
			params2.put("duration",duration);
			MobclickAgent.onEventValue(this,DataTrackConstants.EffectsPage,params2, (int) duration);
			StatisticsApi.recordEvent(this, DataTrackConstants.EffectsPage, DataTrackConstants.duration, null);
			Map<String, String> params1 = new HashMap<>();
			params1.put(DataTrackConstants.title, DataTrackConstants.EffectsPage);
			params1.put(DataTrackConstants.url,getClass().getSimpleName());
			TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.pageEnd,params1).send(RequestCallbackFactory.createCallback());
		}
		lastTabIndex = position;
	}

	public void hideMeRedPoint() {
		setMeRedPointVisible(false);
	}

	@Override
	@Track
	public void onPageSelected(int position) {
		homeFragment.selectPage(position);
		specialFragment.setOnPageChangeListener(position);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 122:
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private void refreshUnityUi() {
		unityFragment.checkUnityDefaultUI();
	}

	public boolean handleFragmentBack(String fragmentTag, int toPage) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		boolean moveToFront;
		if (fragment != null && fragment.isVisible()) {
			moveToFront = true;
			switch (fragmentTag) {
				case "i_want_a_try":
					if (fragment instanceof ShowDetailFragment) {
						ShowDetailFragment show = (ShowDetailFragment) fragment;
						if ("type_from_search_click_play".equals(show.fromType)) {
							showFragmentByTag("main_input");
							setBottomBarVisible(false);
							toPage = -1;
						} else if ("type_from_message_center_relate_show_click_play".equals(show.fromType)) {
							showFragmentByTag("message_comment");
						} else if ("type_from_search_inner_more_click_play".equals(show.fromType)) {
							showFragmentByTag("more_search");
							toPage = -1;
						} else if ("type_from_comment_click_play".equals(show.fromType)) {
							showFragmentByTag("message_comment");
						} else if ("type_from_thumb_click_play".equals(show.fromType)) {
							showFragmentByTag("message_thumb");
						} else if ("type_from_official_notice_list_click_play".equals(show.fromType)) {
							showFragmentByTag("message_center");
							setBottomBarVisible(true);
							toPage = 3;
						} else if ("type_from_search_inner_more".equals(show.fromType)) {
							setBottomBarVisible(true);
							toPage = -1;
						} else if ("type_from_official_notice_relate_show_click_play".equals(show.fromType)) {
							showFragmentByTag("message_center");
						} else if ("type_from_search_or_more".equals(show.fromType)) {
							setBottomBarVisible(false);
							exitFullScreen();
							toPage = -1;
						} else if ("type_official_notice_list".equals(show.fromType)) {
							setBottomBarVisible(true);
							exitFullScreen();
							toPage = 3;
						} else if ("type_from_my_praise_click_play".equals(show.fromType) ||
								"type_from_my_praise".equals(show.fromType)) {
							toPage = 4;
							setBottomBarVisible(true);
							exitFullScreen();
						} else if ("type_from_special_author".equals(show.fromType)) {
							toPage = 1;
						} else {
							setBottomBarVisible(true);
						}
					}
					break;
				case "show_active":
					if (fragment instanceof ShowActiveFragment2) {
						ShowActiveFragment2 show = (ShowActiveFragment2) fragment;
						if ("type_from_message_center_to_active".equals(show.type)) {
							showFragmentByTag("message_center");
							setBottomBarVisible(true);
							toPage = 3;
						} else {
							setBottomBarVisible(true);
						}
					}
					break;
				case "show_active_related":
					showFragmentByTag("main_input");
					toPage = getCurrentPosition();
					setBottomBarVisible(false);
					break;
				case "message_comment":
					if (fragment instanceof MyCommentFragment) {
						MyCommentFragment comment = (MyCommentFragment) fragment;
						if (comment.loading) {
							showFragmentByTag("message_center");
						}
						setBottomBarVisible(true);
					}
				case "message_thumb":
					if (fragment instanceof ThumbFragment) {
						ThumbFragment thumb = (ThumbFragment) fragment;
						if (thumb.loading) {
							showFragmentByTag("message_center");
						}
						setBottomBarVisible(true);
					}
					break;
				case "more_search":
					if (fragment instanceof SearchMoreFragment) {
						SearchMoreFragment more = (SearchMoreFragment) fragment;
						if (more.loadingMore) {
							showFragmentByTag("main_input");
						} else {
							setBottomBarVisible(false);
						}
						toPage = -1;
					}
					break;
				case "more_user_search":
					if (fragment instanceof MoreUserFragment) {
						setBottomBarVisible(false);
						toPage = -1;
					}
					break;
				case "main_input":
					if (fragment instanceof SearchFragment) {
						SearchFragment search = (SearchFragment) fragment;
						if ("enter_from_scan".equals(search.searchFrom)) {
							setBottomBarVisible(true);
							enterFullScreen();
							ArBridge.prepareResume();
							unityFragment.resumeAR();
							toPage = 2;

							if (mainScanFragment != null) {
								mainScanFragment.showScanView();
							}
						} else if ("enter_from_found".equals(search.searchFrom)) {
							setBottomBarVisible(true);
							exitFullScreen();
							toPage = 0;
						} else if ("enter_from_special".equals(search.searchFrom)) {
							setBottomBarVisible(true);
							exitFullScreen();
							toPage = 1;
						} else if ("enter_from_suggest_follows".equals(search.searchFrom)) {
							showFragmentByTag("main_suggest_follows");
						}
					}
					break;
				case "main_input_code":
					if (mainScanFragment != null) {
						mainScanFragment.showScanView();
					}
					break;
				default:
					setBottomBarVisible(true);
					break;
			}
			selectPage(toPage);
			removeFragment(fragment);
		} else {
			moveToFront = false;
		}
		return moveToFront;
	}

	@Track
	public void removeFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
			if (!FragmentUtils.isSafeToCommit(fm)) {
				fm.executePendingTransactions();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (!SightPlusApplication.isARTargetLost()) {
			baseHelper().showToast(getString(R.string.found_cancel));
		} else {

			MaterialCenterFragment materialCenter = (MaterialCenterFragment) getSupportFragmentManager().findFragmentByTag("frag_material_center");

			if (materialCenter != null && materialCenter.isVisible()) {
				removeFragment(materialCenter);
			} else {

				ShowFragment fSHOW = (ShowFragment) getSupportFragmentManager().findFragmentByTag("main_show");
				mainScanFragment = (ScanFragment) getSupportFragmentManager()
						.findFragmentByTag("main_scan");
				SceneEntryFragment entryFragment = (SceneEntryFragment) getSupportFragmentManager().findFragmentByTag("TAG_ENTRY");
				SceneRecordFragment recordFragment = (SceneRecordFragment) getSupportFragmentManager().findFragmentByTag("TAG_RECORD_SCAN");
				if (entryFragment != null && entryFragment.isVisible()) {
					entryFragment.initItemView();
					if (fSHOW != null && fSHOW.isVisible() && fSHOW.mode == 3) {
						fSHOW.resumeAr();
						super.onBackPressed();
						return;

					}
					else if (mainScanFragment != null && mainScanFragment.isVisible()) {
						entryFragment.hideSelf();
						mainScanFragment.showHome();
						return;
					} else if (fSHOW != null && fSHOW.isVisible()) {
						fSHOW.resumeSceneEntry();
						super.onBackPressed();
						return;
					}
				}
				if (recordFragment != null && recordFragment.isVisible() && fSHOW != null && fSHOW.isVisible()) {
					if (!recordFragment.isRecording()) {
						if (entryFragment != null) {
							entryFragment.initItemView();
						}
						fSHOW.resumeAr();
						SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("main_input");
						if (searchFragment != null && !searchFragment.isVisible() || searchFragment == null) {
							if (bottomNavigationBar.getSelectItem() == 1) {
								setBottomBarVisible(true);
								viewPager.setCurrentItem(1);
							}
						}


						super.onBackPressed();
						return;
					}
					return;
				} else if (handleFragmentBack("i_want_a_try", 0)) {
					exitFullScreen();

				} else if (handleFragmentBack("show_active_related", 0) ||
						handleFragmentBack("want_a_try", 0) ||
						handleFragmentBack("show_active", 0) ||
						handleFragmentBack("my_praise", 4) ||
						handleFragmentBack("message_thumb", 3) ||
						handleFragmentBack("message_comment", 3) ||
						handleFragmentBack("frag_new_fans", 3) ||
						handleFragmentBack("message_center", 4) ||
						handleFragmentBack("more_user_search", 2) ||
						handleFragmentBack("more_search", 2) ||
						handleFragmentBack("main_input", 0) ||
						handleFragmentBack("main_input_code", 2) ||

						handleFragmentBack("main_suggest_follows", 0)) {

				} else if (fSHOW != null && fSHOW.isVisible() && (recordFragment == null || !recordFragment.isVisible())) {
					fSHOW.pauseAr();
					super.onBackPressed();
				} else {
					if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						super.onBackPressed();
					} else {
						if (System.currentTimeMillis() - lastBackPressTime > 2000) {
							Toaster.showToast(getApplicationContext(), R.string.exit_tip);
							lastBackPressTime = System.currentTimeMillis();
						} else {
							super.onBackPressed();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onLeftNaviBtnClick(View v) {
		onBackPressed();
	}

	@Override
	protected void onRightNaviBtnClick(View v) {
		super.onRightNaviBtnClick(v);
	}

	public void setBottomBarVisible(boolean bottomBarVisible) {
		bottomNavigationBar.setVisibility(bottomBarVisible ? View.VISIBLE : View.GONE);
	}

	public int getCurrentPageIndex() {
		return viewPager.getCurrentItem();
	}

	public void setActiveType(String code, String type) {
		unityFragment.setActiveType(type);
		haveATry(code);
	}

	@Track
	public void haveATry(String code) {
		viewPager.setCurrentItem(2, false);
		setBottomBarVisible(false);
		enterFullScreen();
		unityFragment.resumeAR();
		unityFragment.showAR(code);
	}

	@Track
	public void haveATryWithPaint(String code) {
		viewPager.setCurrentItem(2, false);
		setBottomBarVisible(false);
		enterFullScreen();
		unityFragment.resumeAR();
		unityFragment.showARWithPaint(code);
		SceneEntryFragment frag = (SceneEntryFragment) getSupportFragmentManager().findFragmentByTag("TAG_ENTRY");
		if (frag != null) {
			frag.setSelectTabLayout(3);
		}
	}

	public void enterFullScreen() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StatusBarUtil.showStatusBatTintView(statusBarTintManager, false);
	}

	public void exitFullScreen() {
		// exit full-screen
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("i_want_a_try");
		boolean visible = false;
		if (fragment != null) {
			if (fragment.isVisible()) {
				visible = true;
			}
		}
		if (!visible) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (statusBarTintManager == null) {
				statusBarTintManager = StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
				StatusBarUtil.StatusBarLightMode(this);
			} else {
				StatusBarUtil.showStatusBatTintView(statusBarTintManager, true);
			}
		}
	}

	public void selectPage(int toPage) {
		if (toPage != -1) {
			viewPager.setCurrentItem(toPage, false);
			if (toPage == 2) {
				enterFullScreen();
			} else {
				exitFullScreen();
			}
		}
	}

	public int getLastSelectIndex() {
		return viewPager.lastSelectIndex;
	}

	public void finishSplash() {
		enterFullScreen();
		viewPager.setCurrentItem(0);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				findViewById(R.id.mainPanel).setBackgroundColor(getResources().getColor(R.color.white));
				// finish splashFragment
				SplashFragment splashFragment = (SplashFragment) getSupportFragmentManager()
						.findFragmentByTag("main_splash");
				if (splashFragment != null) {
					findViewById(R.id.fragSplashContainer).setVisibility(View.GONE);
					getSupportFragmentManager().beginTransaction().hide(splashFragment)
							.remove(splashFragment).commitAllowingStateLoss();
					if (!FragmentUtils.isSafeToCommit(getSupportFragmentManager())) {
						getSupportFragmentManager().executePendingTransactions();
					}
				}
				sendSystemLanguage();
				exitFullScreen();
				handleLaunchUrl();
				checkPendingConversation();
				SightPlusApplication.StartPage startPage = ((SightPlusApplication) getApplication()).user().getStartPage();
				if (startPage != SightPlusApplication.StartPage.DEFAULT) {
					onItemClick(startPage == SightPlusApplication.StartPage.SCAN_AR ? 2 : 1);
				}
			}
		}, 200);
	}

	private void checkPendingConversation() {
		if (pendingCheckFragment != null && "conversation_page".equals(pendingCheckFragment)) {
			openConversationPage();
		}
	}

	private void handleLaunchUrl() {
		if (!TextUtils.isEmpty(urlVcParam)) {
			dispatchUrlAction(urlVcParam, urlIdParam);
		}
	}

	private void sendSystemLanguage() {
		String lang = this.getString(R.string.system_language);
		messagePresenter.loadUnreadCount(lang);
	}

	public int getCurrentPosition() {
		return viewPager.getCurrentItem();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		newIntentReceived = true;
		checkFragment(intent);
	}

	@Track
	private void checkFragment(Intent intent) {
		final String FragName = intent.getStringExtra("checkfragment");
		String detailId = intent.getStringExtra("detailId");
		String pushUrl = intent.getStringExtra("pushUrl");
		ArrayList<ShowListModel.ResultEntity.ItemsEntity> showInfo = intent.getParcelableArrayListExtra("showInfo");
		if (FragName != null) {
			selectPage(0);
			SceneEntryFragment entryFragment = (SceneEntryFragment) getSupportFragmentManager().findFragmentByTag("TAG_ENTRY");
			SceneRecordFragment recordFragment = (SceneRecordFragment) getSupportFragmentManager().findFragmentByTag("TAG_RECORD_SCAN");
			if (entryFragment != null && entryFragment.isAdded() && entryFragment.isVisible()) {
				entryFragment.hideSelf();
			}
			if (recordFragment != null && recordFragment.isAdded() && recordFragment.isVisible()) {
				recordFragment.hide2();
			}

			setBottomBarVisible(true);
			ArLog.d("HomeActivity", "checkFragment" + FragName);

			if (FragName.equals("FRAG_SHOW")) {
				homeFragment.setDefaultTab("FRAG_SHOW");
				bottomNavigationBar.selectTab(0);
			} else if (FragName.equals("FRAG_RES")) {
				viewPager.setCurrentItem(1);
				bottomNavigationBar.selectTab(1);
			} else if (FragName.equals("AR_PAGE")) {
				viewPager.setCurrentItem(2);
				bottomNavigationBar.selectTab(2);
				enterFullScreen();
			} else if (FragName.equals("MESSAGE_PAGE")) {
				viewPager.setCurrentItem(3);
				bottomNavigationBar.selectTab(3);
			} else if (FragName.equals("WEBVIEW_PAGE")) {
				NavigateUtils.navigateToWebViewActivity(this, pushUrl);
			} else if (FragName.equals("FRAG_SHOW_DETAIL")) {
				NavigateUtils.navigateToShowDetail(this, "", 0, showInfo, null, "");
			} else if (FragName.equals("FRAG_SHOW_ACTIVE")) {
				NavigateUtils.navigateToShowActive(this, detailId, "");
			} else if (FragName.equals("FRAG_FOLLOW")) {
				ShowActiveFragment2 showActiveFragment = (ShowActiveFragment2) getSupportFragmentManager().findFragmentByTag("show_active");
				if (showActiveFragment != null) {
					removeFragment(showActiveFragment);
				}
				homeFragment.setDefaultTab("FRAG_RES");
				removeFragment(getSupportFragmentManager().findFragmentByTag("i_want_a_try"));
				bottomNavigationBar.selectTab(0);
				if (entryFragment != null && entryFragment.isVisible()) {
					entryFragment.initItemView();
				}
			} else if (FragName.equals("FRAG_THUMB")) {
				viewPager.setCurrentItem(3);
				bottomNavigationBar.selectTab(3);
				NavigateUtils.navigateToThumbFragment(this);
			} else if (FragName.equals("FRAG_COMMENT")) {
				viewPager.setCurrentItem(3);
				bottomNavigationBar.selectTab(3);
				NavigateUtils.navigateToCommentFragment(this);
			} else if (FragName.equals("FRAG_NEW_FANS")) {
				viewPager.setCurrentItem(3);
				bottomNavigationBar.selectTab(3);
				NavigateUtils.navigateToNewFansFragment(this);
			} else if (FragName.equals("conversation_page")) {
				pendingCheckFragment = "conversation_page";
				if (newIntentReceived) {
					openConversationPage();
				}
			} else if (FragName.equals("check_me")) {
				Intent intent1 = new Intent(this, LoginActivity.class);
				intent1.putExtra("force_relogin", true);
				startActivity(intent1);
				setMessageRedPoint(false, 0);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						viewPager.setCurrentItem(4);
						bottomNavigationBar.selectTab(4);
					}
				}, 1000);
			}

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			MiPushClient.clearNotification(getApplicationContext());
		}
	}

	private void openConversationPage() {
		NavigateUtils.navigateToConversionActivity(this);
		pendingCheckFragment = null;
		exitFullScreen();
		unityFragment.pauseAR();
		viewPager.setCurrentItem(3, false);
		fetchMessageList();
		bottomNavigationBar.selectTab(3);
		bottomNavigationBar.setSelectItem(3);
	}

	public void closeFragmentAndResume(String fragmentTag, int toPage, boolean barVisible, String code) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (fragment != null && fragment.isVisible()) {
			selectPage(toPage);
			setBottomBarVisible(barVisible);
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
			if (!FragmentUtils.isSafeToCommit(fm)) {
				fm.executePendingTransactions();
			}
			mainScanFragment = (ScanFragment) getSupportFragmentManager()
					.findFragmentByTag("main_scan");
			if (mainScanFragment != null) {
				mainScanFragment.showScanView();
			}

			ArBridge.prepareResume();
			unityFragment.resumeAR();
			ArBridge.sendCode(code);
		}
	}

	public boolean showFragmentByTag(String fragmentTag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (fragment != null) {
			if ("message_comment".equals(fragmentTag)) {
				((MyCommentFragment) fragment).loading = true;
			}
			if ("message_thumb".equals(fragmentTag)) {
				((ThumbFragment) fragment).loading = true;
			}
			if ("more_search".equals(fragmentTag)) {
				((SearchMoreFragment) fragment).loadingMore = true;
			}
			((BaseFragment) fragment).enableShowHideAnimation = false;
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().show(fragment).commitAllowingStateLoss();
			if (!FragmentUtils.isSafeToCommit(fm)) {
				fm.executePendingTransactions();
			}
			((BaseFragment) fragment).enableShowHideAnimation = true;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onUnreadCountLoaded(BaseModel baseModel) {
		if (baseModel != null) {
			try {
				UnReadNumBean unreadBean = (UnReadNumBean) baseModel;
				int like = Integer.parseInt(unreadBean.result.unreadLikeCount);
				int comment = Integer.parseInt(unreadBean.result.unreadCommentCount);
				int follow = Integer.parseInt(unreadBean.result.unreadNewFollowCount);
				int total = like + comment + follow;
				updateMessageBadge(total);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateMessageBadge(final int count) {
		String userId = ProfileUtil.getUserInfo((SightPlusApplication) getApplication(), "id");
		String userSig = ProfileUtil.getUserInfo((SightPlusApplication) getApplication(), "tlsLoginSign");
		final String loginUser = TIMManager.getInstance().getLoginUser();
		if (!userId.equals(loginUser)) {
			ImAuth.login2(userId, userSig, new TIMCallBack() {
				@Override
				public void onError(int i, String s) {
				}

				@Override
				public void onSuccess() {
					refreshMessageBadge(count);
				}
			});
		} else {
			refreshMessageBadge(count);
		}
	}

	private void refreshMessageBadge(int count) {
		int needShow = getUnreadMessageCount();
		count = count + needShow;
		if (count > 0) {
			setMessageRedPoint(true, count);
		} else {
			setMessageRedPoint(false, count);
		}
	}

	private int getUnreadMessageCount() {
		List<TIMConversation> timConversations = getConversationList2();
		int needShow = 0;
		if (timConversations != null) {
			for (TIMConversation conversation : timConversations) {
				if (conversation != null) {
					TIMConversation conv = TIMManager.getInstance().getConversation(
							TIMConversationType.C2C, conversation.getPeer());
					TIMConversationExt ext = new TIMConversationExt(conv);
					long unread = ext.getUnreadMessageNum();
					needShow += unread;
				}
			}
		}
		return needShow;
	}

	private List<TIMConversation> getConversationList2() {
		List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();
		return conversations;
	}

	public void setMessageRedPoint(boolean visible, int count) {
		if (TextUtils.isEmpty(ProfileUtil.getUserInfo((SightPlusApplication) getApplication(), "token"))) {
			bottomNavigationBar.isRedPointVisibility(3, View.GONE, 0);
		} else {
			if (visible) {
				bottomNavigationBar.isRedPointVisibility(3, View.VISIBLE, count);
			} else {
				bottomNavigationBar.isRedPointVisibility(3, View.GONE, count);
			}
		}
	}

	public void setMeRedPointVisible(boolean visible) {
		if (visible) {
			bottomNavigationBar.isRedPointVisibility(4, View.VISIBLE);
		} else {
			bottomNavigationBar.isRedPointVisibility(4, View.GONE);
		}
	}

	@Override
	public void onVersionFailed(BaseModel baseModel) {
		bottomNavigationBar.isRedPointVisibility(3, View.GONE);
	}

	@Override
	public void onVersionLoaded(BaseModel baseModel) {
		if (baseModel != null) {
			try {
				AppVersionResponse versionResponse = (AppVersionResponse) baseModel;
				AppVersionResponse.AppVersionInfo theVersionInfo = versionResponse.result;
				((SightPlusApplication) getApplication()).setAppVersion(theVersionInfo);
				final UpdateChecker checker = new UpdateChecker(this, theVersionInfo);
				if (checker.forceUpdate()) {
					showForceUpdateDialog(checker);
				} else if (checker.needsUpdate()) {
					showNormalUpdateDialog(checker);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showNormalUpdateDialog(final UpdateChecker checker) {
		final String title = checker.getUpdateInfo().getAddTitle();
		String content = checker.isUrgent() ? getString(R.string.msg_urgent_update)
				: "\n" + checker.getUpdateInfo().getAddContent();
		final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
				.setLayout(R.layout.dialog_normal_update)
				.setWidthRatio(0.85f)
				.setText(R.id.update_des, content)
				.setText(R.id.update_title, title)
				.setCancelable(false)
				.build();
		dialog.setClickListener(R.id.update_no, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Stats.track("HomeActivity", "update skip");
				checker.notNow();
				dialog.dismiss();
			}
		});
		dialog.setClickListener(R.id.update_start, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Stats.track("HomeActivity", "update ok");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checker.getUpdateInfo().getUrl()));
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	private void showForceUpdateDialog(final UpdateChecker checker) {
		final String title = String.format(getString(R.string.force_update_des),
				checker.getUpdateInfo().getLatestVersion());
		final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
				.setLayout(R.layout.dialog_force_update)
				.setText(R.id.update_title, checker.getUpdateInfo().getForceUpdateTitle())
				.setText(R.id.update_des, checker.getUpdateInfo().getForceUpdateContent())
				.setWidthRatio(0.85f)
				.setCancelable(false)
				.build();
		dialog.setClickListener(R.id.update_start, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Stats.track("HomeActivity", "update ok");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checker.getUpdateInfo().getUrl()));
				startActivity(intent);
				dialog.dismiss();
				HomeActivity.this.finish();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 是否响应按键事件
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					HomeActivity.this.finish();
					flag = true;
				}
				return flag;
			}
		});
	}

	@Override
	public void onUnreadCountFailed(BaseModel baseModel) {

	}

	@Override
	public void onLoginSuccess(BaseModel baseModel) {
		if (baseModel != null) {
			LoginResponse response = (LoginResponse) baseModel;
			try {
				String jsonString = new Gson().toJson(response.result);
				JSONObject result = new JSONObject(jsonString);
				ProfileUtil.updateFromJSON((SightPlusApplication) getApplication(), result);
				loginTencentIm();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onLoginFailed(BaseModel baseModel) {

	}

	@Override
	public void onDetailLoaded(BaseModel baseModel) {
		if (baseModel != null) {
			List<ShowListModel.ResultEntity.ItemsEntity> items = new ArrayList<ShowListModel.ResultEntity.ItemsEntity>();
			PushModel model = (PushModel) baseModel;
			ShowListModel.ResultEntity.ItemsEntity item = new ShowListModel.ResultEntity.ItemsEntity();
			item.setNickName(model.getResult().getNickName());
			item.setBigAvatar(model.getResult().getAvatar());
			item.setVideo(model.getResult().getVideo());
			item.setPhoto(model.getResult().getPhoto());
			item.setVideoHeight(model.getResult().getVideoHeight());
			item.setVideoWidth(model.getResult().getVideoWidth());
			item.setActivityId(model.getResult().getActivityId());
			item.setUserId(model.getResult().getUserId());
			item.setCode(model.getResult().getCode());
			item.setModelType(model.getResult().getModelType());
			item.setShareUrl(model.getResult().getShareUrl());
			items.add(item);
			NavigateUtils.navigateToShowDetail(this, "", 0, items, null, "html5_jump_to_open_detail");
		}
	}

	@Override
	public void onDetailFailed(BaseModel baseModel) {
		if (baseModel != null) {
			PushModel model = (PushModel) baseModel;
			baseHelper().showToast(Toaster.getMessage(this, model.getErrorCode()));
		}

	}

	public void selectTab(int index) {
		bottomNavigationBar.selectTab(index);
	}

	@Override
	public void onSuccess3(ConfigModel configModel) {
		SightPlusApplication.getApplication().configModel = configModel;
		SPSharedPreferencesUtil.insertString(SightPlusApplication.getContext(), "CONFIG_MODEL", configModel.toString());
		if (SightPlusApplication.getApplication().configModel != null) {
			if (SightPlusApplication.getApplication().configModel.getResult().getItemByName("record_entry") != null) {
				Labels.label = SightPlusApplication.getApplication().configModel.getResult().getItemByName("record_entry").getValue();
			}
		}
	}

	@Override
	public void onFailure() {
	}

	@Override
	@Track
	protected void onPause() {
		super.onPause();
		if (Usr.getInstance() != null && Usr.getInstance().isRunning()) {
			Usr.getInstance().pauseCapturing();
			EventBusHolder.mainBus.post(new LoginParams(null, null));
		}
		if (Uvp.getInstance() != null) {
			Uvp.getInstance().pausePlay();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Usr.getInstance() != null && Usr.getInstance().isRunning()) {
			Usr.getInstance().resumeCapturing();
			EventBusHolder.mainBus.post(new RegisterParams(null, null));
		}
		if (Uvp.getInstance() != null) {
			Uvp.getInstance().resumePlay();
		}
	}

	public class HomeKeyPressedWatcherReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction  =  intent.getAction();
			Log.i("" , "intentAction ="+intentAction);
			if (TextUtils.equals(intentAction,  Intent.ACTION_CLOSE_SYSTEM_DIALOGS )){
				String  action  =  intent.getStringExtra( "reason");
				Log.i("" , "reason ="+action);
				if (TextUtils.equals( "homekey" , action)){
					if (Usr.getInstance() != null && Usr.getInstance().isRunning()) {
						ArBridge.onHomeKeyPressed();
					}
					if (Uvp.getInstance() != null) {
					}
				}
			}
		}
	}
	private int lastTabIndex=0;
	private HomeKeyPressedWatcherReceiver homeKeyReceiver = null;

	private void registerHomeKeyReceiver() {
		homeKeyReceiver = new HomeKeyPressedWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeKeyReceiver, homeFilter);
	}

	@Override
	public void update(Observable o, Object arg) {
		fetchMessageList();
	}

	@Override
	public void onError(int i, String s) {
	}

	@Override
	public void onSuccess() {
		TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack() {
			@Override
			public void onSuccess(Object o) {
				enableOfflinePush((TIMOfflinePushSettings) o);
			}

			@Override
			public void onError(int i, String s) {
				Log.e("HomeActivity", "get offline push setting error " + s);
			}

			public void enableOfflinePush(TIMOfflinePushSettings settings) {
				if (!settings.isEnabled()) {
					settings.setEnabled(true);
					TIMManager.getInstance().setOfflinePushSettings(settings);
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		clearFragmentSaveState();
	}

	// Calls the fragment manager's noteStateNotSaved() through reflection after the state has been saved.
	private Method noteStateNotSavedMethod;
	private Object fragmentsHolder;
	private String[] fragmentActivityNames = new String[]{"Activity", "FragmentActivity"};

	private void clearFragmentSaveState() {
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				if (noteStateNotSavedMethod != null && fragmentsHolder != null) {
					noteStateNotSavedMethod.invoke(fragmentsHolder);

				} else {
					Class superClazz = getClass();
					do {
						superClazz = superClazz.getSuperclass();
					} while (!fragmentActivityNames[0].equals(superClazz.getSimpleName()) &&
							!fragmentActivityNames[1].equals(superClazz.getSimpleName()));

					Field fragmentsField = findDeclaredField(superClazz, "mFragments");
					if (fragmentsField != null) {

						fragmentsHolder = fragmentsField.get(this);
						noteStateNotSavedMethod = findDeclaredMethod(fragmentsHolder, "noteStateNotSaved", new Class[0]);

						if (noteStateNotSavedMethod != null) {
							noteStateNotSavedMethod.invoke(fragmentsHolder);
						}
					}
				}
			} catch (Exception e) {
				//failed, we will just ignore this
			}
		}
	}

	private Field findDeclaredField(final Class<?> clazz, final String name) throws NoSuchFieldException {
		if (clazz == null) {
			throw new NoSuchFieldException();
		}
		try {
			Field field = clazz.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} finally {
			Class<?> superClass = clazz.getSuperclass();
		}
	}

	private Method findDeclaredMethod(Object receiver, String methodName, Class<?>... params) {
		for (Class<?> searchType = receiver.getClass(); searchType != Object.class; searchType = searchType.getSuperclass()) {
			try {
				return searchType.getDeclaredMethod(methodName, params);
			} catch (Exception e) {
				//ignore and search next
			}
		}
		return null;
	}

	@Track
	public void onEventMainThread(LoginTencent tencent) {
		if (!tencent.isLogin) {
			setMessageRedPoint(false, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHolder.mainBus.unregister(this);
		SharedUpdateNotifier.getInstance().deleteObserver(this);
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}
		GuardAppManager.getInstance().remove(this);
	}

}
