/*
 * Shows a list of suggested users to follow. Each request for one page goes through the presenter,
 * and the results are shown in a RecyclerView adapter. initView sets up the list and sends the
 * first request, and the change button and the reload view send later ones. The presenter answers
 * through the SuggestFollowsListener callbacks, which hide the spinner and then either fill the
 * adapter or show the failure view. A first-login user whose one-time preference is unset gets the
 * community-masters list instead, and pageIndex and localIdsJson carry state from each response
 * into the next request.
 */
package cn.garretix.sightplus.domain.suggestfollows;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.WrapContentLinearLayoutManager;

import java.util.List;

import org.json.JSONArray;

import unnamed.BaseFragment;
import unnamed.EventBusHolder;
import unnamed.ExceptionCatchAspect;
import cn.garretix.sightplus.general.utils.PreferenceUtils;
import unnamed.ShowDetailRefreshEvent;
import unnamed.SuggestFollowsCallbacks;
import unnamed.SuggestFollowsPresenter;

public class SuggestFollowsFragment extends BaseFragment implements SuggestFollowsAdapter.OnFollowListener, SuggestFollowsCallbacks.SuggestFollowsListener {

    /**
     * Tag used when transLocalIds logs the built JSON array.
     */
    public String logTag = getClass().getSimpleName();
    @BindView(R.id.ib_close_suggest_follow)
    ImageButton ibCloseSuggestFollow;
    @BindView(R.id.header_suggest_follow)
    RelativeLayout headerSuggestFollow;
    @BindView(R.id.ib_suggest_change)
    Button ibSuggestChange;
    @BindView(R.id.suggest_recyclerview)
    RecyclerView suggestRecyclerview;
    @BindView(R.id.rl_no_net_view)
    RelativeLayout rlFailedPage;
    @BindView(R.id.follows_loading)
    ProgressBar followsLoading;
    @BindView(R.id.rl_get_into_calletix)
    RelativeLayout rlGetIntoCalletix;
    Unbinder unbinder;
    SuggestFollowsAdapter adapter;
    /**
     * Built at field initialisation with this fragment as the receiver of every load, add and
     * remove callback.
     */
    SuggestFollowsPresenter presenter = new SuggestFollowsPresenter(this);
    /**
     * Null until the first response arrives; after that it holds the JSON array string of the last
     * response's local ids, which is sent with each later request.
     */
    private String localIdsJson;
    /**
     * Pre-incremented in changeFollows, so the first request asks for page "1".
     * onCommunityMasterLoaded treats the value 1 as the first page.
     */
    private int pageIndex = 0;
    /**
     * Compared with the user's isFirstLogin value to detect a first login.
     */
    private final String notFollowedFlag = "0";
    /**
     * Preference key that becomes true once the community-masters list has been requested.
     */
    private final String suggestFirstKey = "isSuggestFirst";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest_follows, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // Failures here are logged and swallowed, as in the other guarded methods below
        try {
            super.initView(view);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(baseActivity);
            suggestRecyclerview.setLayoutManager(layoutManager);
            adapter = new SuggestFollowsAdapter(baseActivity, this);
            suggestRecyclerview.setAdapter(adapter);
            SightPlusApplication.UserInfo user = ((SightPlusApplication) baseActivity.getApplication()).user();
            // 第一次进来，首次登录的用户
            if (user != null && user.getToken().length() > 0) {
                // This is the same test changeFollows uses, and it must run before the
                // changeFollows call below sets the preference, or the enter view would never
                // show. When the test holds, the close button is hidden and the enter view is
                // shown; both lead out through onViewClicked.
                if (user.getIsFirstLogin() != null && user.getIsFirstLogin().equals(notFollowedFlag) && PreferenceUtils.getBoolean(SightPlusApplication.getApplication(), suggestFirstKey, false) == false) {
                    ibCloseSuggestFollow.setVisibility(View.GONE);
                    rlGetIntoCalletix.setVisibility(View.VISIBLE);
                }
            }
            changeFollows();
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }

    @OnClick({R.id.ib_close_suggest_follow, R.id.ib_suggest_change, R.id.rl_get_into_calletix, R.id.btn_get_into_calletix, R.id.found_try_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_close_suggest_follow:
            case R.id.btn_get_into_calletix:
            case R.id.rl_get_into_calletix:
                // All three ids leave the screen through the activity's back action.
                baseActivity.onBackPressed();
                break;
            case R.id.found_try_reload:
                // There is no break here: the counter is reset and control falls through, so the
                // reload request asks for page "1" again.
                pageIndex = 0;
            case R.id.ib_suggest_change:
                changeFollows();
                break;
        }
    }

    @Override
    public void follow(String userId) {
        // Called by the adapter when a row's follow control is tapped.
        doAddFollow(userId);
    }

    private void doAddFollow(String userId) {
        try {
            SightPlusApplication.UserInfo user = ((SightPlusApplication) baseActivity.getApplication()).user();
            if (user != null && user.getToken().length() > 0) {
                // Skipped without notice when there is no user or the token is empty.
                presenter.addFriend(user.getToken(), userId);
            }
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }

    @Override
    public void unfollow(String userId) {
        doRemoveFollow(userId);
    }

    private void doRemoveFollow(String userId) {
        try {
            SightPlusApplication.UserInfo user = ((SightPlusApplication) baseActivity.getApplication()).user();
            if (user != null && user.getToken().length() > 0) {
                presenter.removeFriend(user.getToken(), userId);
            }
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Posted on every view teardown, after unbind has set the bound view fields to null.
        EventBusHolder.bus.post(new ShowDetailRefreshEvent());
    }

    /**
     * 换一批
     */
    private void changeFollows() {
        try {
            // This check only hides the failure view; the request below is still sent.
            if (!NetWorkUtils.isNetWorkConn(baseActivity)) {
                rlFailedPage.setVisibility(View.GONE);
            }
            SightPlusApplication.UserInfo user = ((SightPlusApplication) baseActivity.getApplication()).user();
            if (user != null && user.getToken().length() > 0) {
                if (user.getIsFirstLogin() != null && user.getIsFirstLogin().equals(notFollowedFlag) && PreferenceUtils.getBoolean(SightPlusApplication.getApplication(), suggestFirstKey, false) == false) {
                    // Example: on a first login with the flag false and pageIndex 0, page "1" is
                    // requested here. The flag then becomes true, so every later call, reloads
                    // included, takes the loadSuggestFollows branch.
                    presenter.loadCommunityMasters(user.getToken(), localIdsJson, "" + ++pageIndex);
                    PreferenceUtils.insertBoolean(baseActivity, suggestFirstKey, true);
                } else {
                    presenter.loadSuggestFollows(user.getToken(), localIdsJson, "" + ++pageIndex);
                }
            }
            // The spinner is shown after the request is sent, and each success or failure callback
            // hides it again.
            followsLoading.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }

    @Override
    public void onRecommendLoaded(SuggestFollowsModel suggestFollowsModel) {
        try {
            followsLoading.setVisibility(View.GONE);
            rlFailedPage.setVisibility(View.GONE);
            if (suggestFollowsModel != null) {
                // Local ids are stored before the items are checked, so even an empty page updates
                // the ids sent next time. A null result throws, and the catch below logs it.
                transLocalIds(suggestFollowsModel.getResult().getLocalIds());
                if (suggestFollowsModel.getResult().getItems() != null && suggestFollowsModel.getResult().getItems().size() != 0) {
                    adapter.setItems(suggestFollowsModel.getResult().getItems());
                } else {
                    // When items are empty or null, the previous list stays and a toast is shown.
                    Toaster.showToast(baseActivity, R.string.focused_enough);
                }
            }
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }

    @Override
    public void onRecommendFailed() {
        // Views may already be unbound when this callback arrives
        if (followsLoading != null) {
            followsLoading.setVisibility(View.GONE);
        }
        if (rlFailedPage != null) {
            rlFailedPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommunityMasterLoaded(SuggestFollowsModel suggestFollowsModel) {
        try {
            followsLoading.setVisibility(View.GONE);
            rlFailedPage.setVisibility(View.GONE);
            if (suggestFollowsModel != null) {
                List<SuggestFollowsModel.ResultEntity.ItemsEntity> items = suggestFollowsModel.getResult().getItems();
                transLocalIds(suggestFollowsModel.getResult().getLocalIds());
                if (items != null && items.size() != 0) {
                    // Only the first page of masters (pageIndex 1) has every item marked as
                    // followed before it is shown. Later pages keep the flags that came with the
                    // response.
                    if (pageIndex == 1) {
                        if (items != null) {
                            for (SuggestFollowsModel.ResultEntity.ItemsEntity itemsEntity : items) {
                                itemsEntity.isFollowed = true;
                            }
                        }
                    }
                    adapter.setItems(items);
                } else {
                    Toaster.showToast(baseActivity, R.string.focused_enough);
                }
            }
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }

    @Override
    public void onCommunityMasterFailed() {
        if (followsLoading != null) {
            followsLoading.setVisibility(View.GONE);
        }
        if (rlFailedPage != null) {
            rlFailedPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAddFriendSuccess(CommonResponse commonResponse) {
        try {
            // No user id is passed here; the adapter decides which row to update.
            adapter.showFollowed();
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }

    @Override
    public void onAddFriendFailed(CommonResponse commonResponse) {
    }

    @Override
    public void onRemoveFriendSuccess(CommonResponse commonResponse) {
        adapter.showUnfollowed();
    }

    @Override
    public void onRemoveFriendFailed(CommonResponse commonResponse) {
    }

    private void transLocalIds(List<String> localIds) {
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list throws at this point, and the catch leaves localIdsJson at its previous
            // value.
            for (int i = 0; i < localIds.size(); i++) {
                jsonArray.put(localIds.get(i));
            }
            // jsonArray is never null here, so the string is always its JSON form; an empty list
            // gives "[]".
            localIdsJson = jsonArray != null ? jsonArray.toString() : "";
            ArLog.e(logTag, jsonArray.toString());
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getStackTraceString(e));
        }
    }
}
