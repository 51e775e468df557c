/*
 * Runs a search screen whose keyboard search action, history entries and hot-word chips all lead
 * to searchKeyword, which asks the presenter for results. Six-digit codes are the exception: they
 * are handed to the main input fragment instead. Presenter callbacks fill the hot-word layout, the
 * grouped result map, the capped history list and showItems. Result clicks go to
 * HeadActionHandler, which uses this fragment's package-private fields. startPlay,
 * trackSearchKeyword and onClick each build an AspectJ join point and run their body through a
 * static helper that checks the network or catches and logs throwables.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.search.HistoryBean;
import cn.garretix.sightplus.domain.search.HotSearchBean;
import cn.garretix.sightplus.domain.search.SearchResultBean;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.FlowLayout;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class SearchFragment extends BaseFragment2 implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, ShowDetailFragment.OnPagePositionListener, SearchHistoryAdapter.OnHistoryItemClickListener, SearchContract.UnfollowCallback {

    /**
     * Join point descriptions for startPlay, trackSearchKeyword and onClick, filled once by the
     * static initializer and reused on every call.
     */
    private static JoinPoint.StaticPart startPlayPart;
    private static JoinPoint.StaticPart trackSearchKeywordPart;
    private static JoinPoint.StaticPart onClickPart;

    private RecyclerView searchList;
    private EditText searchInput;
    private RelativeLayout searchResultContainer,historyNotice;
    private TextView cancelButton;

    private RecyclerView groupListView;
    private StatusSwitchLayout statusLayout;
    private SearchGroupAdapter groupAdapter;
    Activity activity;
    private SearchHistoryAdapter historyAdapter;
    /**
     * In-memory copy of the stored history with the newest entry at index 0, kept at 20 entries by
     * onSearchLoaded. The same list object backs historyAdapter, so every change needs
     * notifyDataSetChanged.
     */
    private ArrayList<HistoryBean> historyList = new ArrayList<>();
    private ViewGroup headerView;
    private ImageView deleteInputButton,deleteHistoryButton;
    private FlowLayout hotSearchLayout;
    /**
     * Top and bottom padding of the hot-word layout in pixels, computed from 5dp.
     */
    private int headerPadding;
    /**
     * Result groups keyed by name ("arList", "showList", "userList"). The map is handed to
     * groupAdapter when it is built, and onSearchLoaded copies new results into it, so the adapter
     * sees them without a new map; keys are overwritten, never removed here.
     */
    private HashMap<String, SearchResultBean.SearchOutBean> searchResults = new HashMap<>();
    private SearchHistoryManager searchHistoryStore;
    /**
     * Static, so it is shared by every instance and keeps the last value set when a later fragment
     * has no arguments; it is null if the arguments lack "search_from".
     */
    public static String searchFrom = "";
    /**
     * Set only when searchFrom is "enter_from_special"; otherwise it keeps its previous value,
     * initially null.
     */
    public String clickPlayLabel;
    /**
     * Rebuilt from the show group after each accepted search, in the same order, so index i here
     * matches child position i in the show group.
     */
    List<ShowListModel.ResultEntity.ItemsEntity> showItems = new ArrayList<>();
    SearchRequestPresenter presenter = new SearchRequestPresenter(this);
    /**
     * Bean chosen in HeadActionHandler.onItemClick. The AR download and target-status callbacks
     * play it, or use its ieId, after their replies arrive.
     */
    SearchResultBean.SearchBean selectedBean;
    /**
     * Last submitted text, reused by the reload button, the history entry, the adapter highlight
     * and the more screens.
     */
    String keyword;
    /**
     * onSearchLoaded applies results only while this is true; searchKeyword sets it before each
     * request.
     */
    private boolean isSearching = true;

    static {
        // Runs once at class load, so the static parts exist before the first join point is built.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SearchFragment.java", SearchFragment.class);
        startPlayPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "startPlay", "cn.garretix.sightplus.domain.search.SearchFragment",
                "cn.garretix.sightplus.domain.search.SearchResultBean$SearchBean", "searchBean", "", "void"), 273);
        trackSearchKeywordPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackSearchKeyword", "cn.garretix.sightplus.domain.search.SearchFragment",
                "java.lang.String:boolean:boolean", "valueSearch:isRecommend:isHistory", "", "void"), 359);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.search.SearchFragment", "android.view.View", "v", "",
                "void"), 398);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return attachContentView(inflater.inflate(R.layout.fragment_search, container, false));
    }

    @Override
    public void onAttach(Activity activity) {
        // After super.onAttach, getActivity() returns the host. The casts require it to be a
        // HomeActivity, which leaves full screen and hides its bottom bar while search is shown.
        super.onAttach(activity);
        this.activity = activity;
        ((HomeActivity) getActivity()).exitFullScreen();
        ((HomeActivity) getActivity()).setBottomBarVisible(false);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchFrom = bundle.getString("search_from");
        }
        // Needs activity, which onAttach set.
        searchHistoryStore = new SearchHistoryManager(activity);
        searchInput = (EditText) v.findViewById(R.id.search_input_text);
        deleteInputButton = (ImageView) v.findViewById(R.id.search_delete_input);

        searchList = (RecyclerView) v.findViewById(R.id.search_list);
        searchList.setLayoutManager(new LinearLayoutManager(activity));
        headerView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.search_header_view, searchList, false);
        deleteHistoryButton = (ImageView) headerView.findViewById(R.id.header_search_delete_history);
        historyNotice = (RelativeLayout) headerView.findViewById(R.id.search_history_notice);
        hotSearchLayout = (FlowLayout) headerView.findViewById(R.id.header_search_hot);
        // Pixels are density times dp, rounded: at density 2.0 this gives 10, at 1.5 it gives 8.
        headerPadding = dpToPx(5f);
        hotSearchLayout.setPadding(0, headerPadding, 0, headerPadding);
        // Cached hot words from the last successful request appear at once; the fresh request at
        // the end of this method replaces them through showHotSearchList.
        showHotSearchWords();
        historyList = searchHistoryStore.listHistory();//首次加载所有历史记录
        // The history heading is shown only when at least one entry is stored.
        if(historyList.size()<=0){
            historyNotice.setVisibility(View.GONE);
        }else{
            historyNotice.setVisibility(View.VISIBLE);
        }
        historyAdapter = new SearchHistoryAdapter(activity, historyList);
        // As the adapter header, the hot words and history heading scroll together with the
        // history rows.
        historyAdapter.setHeader(headerView);
        historyAdapter.setListener(this);
        searchList.setAdapter(historyAdapter);

        cancelButton = (TextView) v.findViewById(R.id.search_cancell);
        searchResultContainer = (RelativeLayout) v.findViewById(R.id.search_result_container);
        deleteHistoryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        deleteInputButton.setOnClickListener(this);
        groupListView = (RecyclerView) v.findViewById(R.id.group_list_view);
        statusLayout = (StatusSwitchLayout) v.findViewById(R.id.status_layout);
        // statusLayout swaps groupListView for its loading, failure and no-data views; its reload
        // button is routed to onClick.
        statusLayout.setContentView(groupListView);
        statusLayout.getvFailureReload().setOnClickListener(this);
        groupListView.setLayoutManager(new LinearLayoutManager(activity));
        groupAdapter = new SearchGroupAdapter(activity, searchResults);
        // resultListener is a field initializer, so it was created during construction and is
        // non-null here.
        groupAdapter.setListener(resultListener);
        groupListView.setAdapter(groupAdapter);


        // This only warns; the hot-word request below is still sent.
        if (!NetworkTypeUtils.isNetworkAvailable(activity)) {
            baseHelper().showToast(getString(R.string.scan_net_wrong));
        }
        presenter.requestHotSearch();
    }

    /**
     * The handler keeps a reference to this fragment and reads its fields on each click.
     */
    private SearchGroupAdapter.GroupActionListener resultListener = new HeadActionHandler(this);

    private void showHotSearchWords() {
        try {
            String hotSearchStr = SPSharedPreferencesUtil.getString(activity, "hot_search");
            if (!TextUtils.isEmpty(hotSearchStr)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<HotSearchBean.HotBean>>() {
                }.getType();

                // A malformed cache throws JsonSyntaxException here before any chip is added, so
                // the catch leaves the layout empty.
                final ArrayList<HotSearchBean.HotBean> hotWords = gson.fromJson(hotSearchStr, type);

                if (hotWords != null && hotWords.size() > 0) {
                    for (int i = 0; i < hotWords.size(); i++) {
                        final String title = hotWords.get(i).title;
                        TextView tv = new TextView(activity);
                        tv.setText(title);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tv.setGravity(Gravity.CENTER);
                        tv.setBackgroundResource(R.drawable.selector_rectangle_gray_bg);
                        hotSearchLayout.addView(tv);
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the whole list as JSON under "hot_search", the key showHotSearchWords reads on the
     * next start.
     */
    private void saveHotSearch(ArrayList<HotSearchBean.HotBean> hotSearchBeans) {
        if (hotSearchBeans != null) {
            Gson gson = new Gson();
            String data = gson.toJson(hotSearchBeans);
            SPSharedPreferencesUtil.insertString(activity, "hot_search", data);
        }
    }

    public void hideSearchFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Each hide uses commitAllowingStateLoss, so it does not throw when the state has already
        // been saved.
        beginTransaction.hide(this).commitAllowingStateLoss();
        hideFragmentByTag("show_active");
        hideFragmentByTag("i_want_a_try");
        hideFragmentByTag("show_active_related");
        hideFragmentByTag("my_praise");
        hideFragmentByTag("message_comment");
        hideFragmentByTag("want_a_try");
        hideFragmentByTag("message_thumb");
        hideFragmentByTag("message_center");
        hideFragmentByTag("main_input");
        hideFragmentByTag("more_search");
        hideFragmentByTag("main_suggest_follows");
        // Runs this hide and the tagged hides immediately instead of waiting for the next frame,
        // unless the manager is destroyed.
        if (!FragmentUtils.isDestroyed(fragmentManager)) {
            fragmentManager.executePendingTransactions();
        }
        resolvePlayLabel();
    }

    private void resolvePlayLabel() {
        // Only the special-topic entry sets a label; the found and scan entries leave
        // clickPlayLabel unchanged.
        if ("enter_from_special".equals(searchFrom)) {
            clickPlayLabel = "enter_from_special_click_play";
        } else if ("enter_from_found".equals(searchFrom)) {
            // do nothing
        } else if ("enter_from_scan".equals(searchFrom)) {
            // do nothing
        }
    }

    @Override
    public void onShowDetailCommentClick(int replyCount) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Actions other than search are still reported as handled by returning true.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!NetWorkUtils.isNetWorkConn(getActivity())) {
                baseHelper().showToast(getString(R.string.scan_net_wrong));
                // Returning false without network lets the editor apply its default action
                // handling.
                return false;
            }
            keyword = searchInput.getText().toString().trim();
            // Trimmed input that is empty, such as "   ", is consumed without a request.
            if (TextUtils.isEmpty(keyword)) {
                return true;
            }
            // "123456" goes to the main input fragment without search or tracking, while "12345"
            // or "1234567" is searched normally.
            if (isSixDigitCode(keyword)) {
                switchToMainInput(keyword);
            } else {
                searchKeyword(keyword);
                // false, false marks a typed search, as opposed to a hot word or a history entry.
                trackSearchKeyword(keyword, false, false);
            }
            baseHelper().hideSoftInput();
            return true;
        }

        return true;
    }

    private void searchKeyword(String keyword) {
        // Shows the result area with the loading view until onSearchLoaded or onSearchFailed swaps
        // it.
        isSearching = true;
        searchResultContainer.setVisibility(View.VISIBLE);
        statusLayout.showRequestLayout();
        SightPlusApplication context = (SightPlusApplication) activity.getApplication();
        SightPlusApplication.UserInfo user = context.user();
        // The request carries the user's token, the keyword and the app language.
        presenter.requestSearchShow(user.getToken(), keyword, context.getLanguage(), 1, 0, 0);
    }

    // Woven join point: the tracking runs inside the exception-catching aspect.
    private void trackSearchKeyword(String keyword, boolean isRecommend, boolean isHistory) {
        // The keyword and both flags are boxed into the join point; the safe helper reads them
        // back from there, not from its own parameters.
        JoinPoint jp = Factory.makeJP(trackSearchKeywordPart, this, this,
                new Object[]{keyword, Conversions.booleanObject(isRecommend), Conversions.booleanObject(isHistory)});
        trackSearchKeywordSafely(this, keyword, isRecommend, isHistory, jp, SafeExecutionAspect.aspectOf(), (ProceedingJoinPoint) jp);
    }

    /**
     * Catches any throwable from tracking and logs it as a warning, so a tracking failure never
     * reaches the search flow; it always returns null.
     */
    private static final Object trackSearchKeywordSafely(SearchFragment fragment, String keyword, boolean isRecommend, boolean isHistory, JoinPoint jp, SafeExecutionAspect aspect, ProceedingJoinPoint pjp) {
        try {
            Object[] args = pjp.getArgs();
            requestArSearch(fragment, (String) args[0], Conversions.booleanValue(args[1]), Conversions.booleanValue(args[2]), pjp);
        } catch (Throwable e) {
            ArLog.w(SafeExecutionAspect.TAG, SafeExecutionAspect.getStackTraceText(e));
        }
        return null;
    }

    private static final void requestArSearch(SearchFragment fragment, String keyword, boolean isRecommend, boolean isHistory, JoinPoint jp) {
        // An empty keyword is not posted; non-empty ones are sent asynchronously with the default
        // callback.
        if (!TextUtils.isEmpty(keyword)) {
            TrackerBuilder.create()
                    .searchTracker()
                    .buildKeywordEvent(keyword, isRecommend, isHistory, null)
                    .asyncPost(RequestCallbackFactory.defaultCallback());
        }
    }

    public void switchToMainInput(String keyword) {
        ((HomeActivity) activity).closeFragmentAndResume("main_input", 2, true, keyword);
        // Clearing the box fires afterTextChanged with empty text, which hides the results and
        // shows the history list again.
        searchInput.setText("");
    }

    @Override
    public void onHistoryItemClick(int pos, String historyStr) {
        baseHelper().hideSoftInput();
        if (searchInput != null) {
            searchInput.setText(historyStr);
            // Puts the cursor after the inserted text.
            searchInput.setSelection(historyStr.length());
            keyword = historyStr;
            if (isSixDigitCode(keyword)) {
                switchToMainInput(keyword);
            } else {
                searchKeyword(historyStr);
                // The true history flag marks this search as coming from a history entry.
                trackSearchKeyword(keyword, false, true);
            }
        }
    }

    // Woven join point: the click handler runs inside the exception-catching aspect.
    @Override
    public void onClick(View v) {
        // The view is the join point's only argument; the handler below reads it back through
        // getArgs.
        JoinPoint jp = Factory.makeJP(onClickPart, this, this, v);
        handleViewClickSafely(this, v, jp, SafeExecutionAspect.aspectOf(), (ProceedingJoinPoint) jp);
    }

    /**
     * Any throwable from a click handler is caught and logged here, so clicks never crash the
     * screen; it always returns null.
     */
    private static final Object handleViewClickSafely(SearchFragment fragment, View v, JoinPoint jp, SafeExecutionAspect aspect, ProceedingJoinPoint pjp) {
        try {
            handleViewClick(fragment, (View) pjp.getArgs()[0], pjp);
        } catch (Throwable e) {
            ArLog.w(SafeExecutionAspect.TAG, SafeExecutionAspect.getStackTraceText(e));
        }
        return null;
    }

    private static final void handleViewClick(SearchFragment fragment, View v, JoinPoint jp) {
        switch (v.getId()) {
            case R.id.search_delete_input:
                fragment.searchInput.setText("");
                break;
            case R.id.search_cancell:
                fragment.baseHelper().hideSoftInput();
                fragment.activity.onBackPressed();
                break;
            case R.id.loading_failure_reload:
                // Reload repeats the last keyword.
                fragment.searchKeyword(fragment.keyword);
                break;
            case R.id.header_search_delete_history:
                fragment.confirmClearHistory();
                break;
            default:
                break;
        }
    }

    private void confirmClearHistory() {
        // The dialog needs a live activity; before attach or after detach nothing happens.
        if (activity == null) {
            return;
        }
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(activity).setContentViewId
                (R.layout.dialog_common)
                .setWidthRatio(0.9f)
                .setText(R.id.dialog_des, getString(R.string.clear_search_history))
                .setText(R.id.cancell, getString(R.string.cancel))
                .setText(R.id.confirm, getString(R.string.ok))
                .createAndShow();
        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the adapter's shared list and the store, hides the heading, then redraws
                // the now-empty list.
                historyList.clear();
                searchHistoryStore.clearHistory();
                historyNotice.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides the delete button and makes the results invisible, not gone, and shows
        // the history list.
        if (s.length() > 0) {
            deleteInputButton.setVisibility(View.VISIBLE);
        } else {
            deleteInputButton.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.INVISIBLE);
            searchList.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSixDigitCode(String keyword) {
        // matches() needs the whole string to be exactly six ASCII digits: "123456" passes,
        // "a123456" and "1234567" fail.
        return Pattern.compile("[0-9]{6}").matcher(keyword).matches();
    }

    @Override
    public void onHotSearchLoaded(BaseModel baseModel) {
        // A null model is ignored, so the cached hot words stay shown.
        if (baseModel != null) {
            HotSearchBean hotSearchBean = (HotSearchBean) baseModel;
            ArrayList<HotSearchBean.HotBean> hotWords = hotSearchBean.result;
            showHotSearchList(hotWords);
        }
    }

    private void showHotSearchList(ArrayList<HotSearchBean.HotBean> hotWords) {
        if (hotWords != null) {
            // Removes the cached chips before rebuilding from the fresh list.
            hotSearchLayout.removeAllViews();
            for (int i = 0; i < hotWords.size(); i++) {
                // Caches the fresh list, so the next screen start shows these words before its own
                // request returns.
                saveHotSearch(hotWords);
                final String title = hotWords.get(i).title;
                TextView tv = new TextView(activity);
                tv.setText(title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.selector_rectangle_gray_bg);
                hotSearchLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseHelper().hideSoftInput();
                        if (searchInput != null) {
                            // A six-digit hot word goes to the main input fragment without filling
                            // the box; other words fill it, search and are tracked as recommended
                            // (true, false).
                            if (isSixDigitCode(title)) {
                                switchToMainInput(title);
                            } else {
                                searchInput.setText(title);
                                searchInput.setSelection(title.length());
                                keyword = title;
                                searchKeyword(title);
                                trackSearchKeyword(keyword, true, false);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onHotSearchFailed(BaseModel baseModel) {
    }

    @Override
    public void onSearchLoaded(BaseModel baseModel) {
        // Called first so the loading view is always cleared, even when the result is ignored
        // below.
        statusLayout.showContentLayout();

        if (isSearching && baseModel != null) {
            groupAdapter.setKeyword(keyword);
            SearchResultBean searchResultBean = (SearchResultBean) baseModel;
            HashMap<String, SearchResultBean.SearchOutBean> searchResult = searchResultBean.result;
            // All three groups are read without a null check, so the response is expected to
            // contain each key.
            SearchResultBean.SearchOutBean arBean = searchResult.get("arList");
            SearchResultBean.SearchOutBean showBean = searchResult.get("showList");
            SearchResultBean.SearchOutBean userBean = searchResult.get("userList");

            searchResults.putAll(searchResult);
            groupAdapter.notifyDataSetChanged();

            statusLayout.showContentLayout();
            // isAdded guards getString, which needs an attached fragment.
            if (arBean.count == 0 && showBean.count == 0 && userBean.count == 0 && isAdded()) {
                statusLayout.showNoDataLayout(getString(R.string.search_none), R.drawable.empty_search);
            }

            // Only a search with at least one result in any group is remembered.
            if (arBean.count != 0 || showBean.count != 0 || userBean.count != 0) {
                HistoryBean tempBean = new HistoryBean(keyword, "");//将搜索的关键字添加到历史数据
                int oldest = (int) searchHistoryStore.countHistory();
                // When 20 or more entries are stored, count minus 20 is passed before the add: 20
                // stored gives 0, and 23 gives 3.
                if (20 <= oldest) {
                    searchHistoryStore.deleteHistory(oldest - 20);
                }
                searchHistoryStore.addHistory(tempBean);
                // The store always gets the entry, but the in-memory list only gets it when an
                // equal entry is not already present.
                if (!historyList.contains(tempBean)) {
                    int size = historyList.size();
                    if (size >= 20) {
                        // Index 19 is the oldest entry, since new ones go to index 0; removing it
                        // first keeps the list at 20 (20, then 19, then 20).
                        historyList.remove(19); //删除最后一个数据
                    }
                    historyList.add(0, tempBean);
                    historyAdapter.setHistoryItems(historyList);
                    // Turns a GONE heading VISIBLE and otherwise keeps the current visibility.
                    historyNotice.setVisibility(historyNotice.getVisibility() == View.GONE ? View.VISIBLE : historyNotice.getVisibility());
                    historyAdapter.notifyDataSetChanged();
                }
            }

            ArrayList<SearchResultBean.SearchBean> showList = showBean.items;
            showItems.clear();
            // A null item list leaves showItems empty. Each entry's avatar feeds the item's
            // bigAvatar.
            for (int i = 0; showList != null && i < showList.size(); i++) {
                SearchResultBean.SearchBean each = showList.get(i);
                ShowListModel.ResultEntity.ItemsEntity item = new ShowListModel.ResultEntity.ItemsEntity();
                item.setNickName(each.nickName);
                item.setBigAvatar(each.avatar);
                item.setVideo(each.video);
                item.setPhoto(each.photo);
                item.setVideoHeight(each.videoHeight);
                item.setVideoWidth(each.videoWidth);
                item.setActivityId(each.activityId);
                item.setId(each.id);
                item.setUserId(each.userId);
                item.setCode(each.code);
                item.setModelType(each.modelType);
                item.setShareUrl(each.shareUrl);
                item.setArKitPaint(each.arKitPaint);
                item.setIsArKit(each.isArKit);
                item.setIsShowButton(each.isShowButton);
                item.isArNew = each.isArNew;
                item.setIeId(each.ieId);
                showItems.add(item);
            }
        }
    }

    @Override
    public void onSearchFailed(BaseModel baseModel) {
        // While detached nothing is shown, since getString needs an attached fragment.
        if (isAdded()) {
            statusLayout.showNoDataLayout(getString(R.string.search_none), R.drawable.empty_search);
            baseHelper().showToast(getString(R.string.scan_net_wrong));
        }
    }
    @Override
    public void onDownNewArLoaded(ARZTCDownNewArEntry baseModel) {

        // Plays selectedBean whatever the download reply contains.
        startPlay(selectedBean);
    }
    @Override
    public void onDownNewArFailed() {
        Toaster.showToast(baseActivity.getApplicationContext(), R.string.power_deduct_failure);
    }

    @Override
    public void onTargetStatusLoaded(CheckTargetStatusEntry baseModel) {
        // Status "0" means the points are checked first; any other status plays straight away.
        if(baseModel.result.status.equals("0")){

            // The points value is parsed as an int: "45" opens the confirm dialog and "20" opens
            // the recharge dialog; non-numeric text throws NumberFormatException.
            if(Integer.parseInt(baseModel.result.intergral) >= 30){
                //积分充足
                final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(baseActivity)
                        .setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, getString(R.string.consume_30_continue))
                        .setText(R.id.cancell, getString(R.string.cancel))
                        .setText(R.id.confirm, getString(R.string.download_otherwise))
                        .createAndShow();
                dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
                        if(user != null) {
                            // Confirming sends the target-status request again for the selected
                            // bean, but only when a user is logged in.
                            presenter.requestTargetStatus(user.getToken(), selectedBean.ieId);
                        }
                        dialog.dismiss();
                    }
                });
            }else{
                //积分不足
                final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(baseActivity)
                        .setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, getString(R.string.consume_30))
                        .setText(R.id.cancell, getString(R.string.cancel))
                        .setText(R.id.confirm, getString(R.string.to_charge))
                        .createAndShow();
                dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtils.navigateToChargingActivity(baseActivity,0);
                        dialog.dismiss();
                    }
                });
            }
        }else{
            startPlay(selectedBean);
        }
    }

    @Override
    public void onTargetStatusFailed() {}

    // Woven join point: playing runs inside the network-checking aspect.
    private void startPlay(SearchResultBean.SearchBean searchBean) {
        // The bean is the join point's only argument for the network-checking helper.
        JoinPoint jp = Factory.makeJP(startPlayPart, this, this, searchBean);
        checkNetworkAndPlay(this, searchBean, jp, CheckNetWorkAspect.aspectOf(), (ProceedingJoinPoint) jp);
    }

    static void startPlayOf(SearchFragment fragment, SearchResultBean.SearchBean searchBean) {
        // Gives HeadActionHandler access to the private startPlay.
        fragment.startPlay(searchBean);
    }

    private static final void checkNetworkAndPlay(SearchFragment fragment, SearchResultBean.SearchBean searchBean, JoinPoint jp, CheckNetWorkAspect aspect, ProceedingJoinPoint pjp) {
        // Logs the join point at error level on every play attempt.
        ArLog.e("CheckNetWorkAspect", pjp.toString());
        // Without a connection only a toast is shown and nothing plays.
        if(!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())){
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        }else{
            playSearchResult(fragment,searchBean, pjp);
        }
    }

    private static final void playSearchResult(SearchFragment fragment,final SearchResultBean.SearchBean searchBean, JoinPoint jp) {
        // A detached fragment has no activity to play in, so it returns quietly.
        if (fragment.getActivity() == null) {
            return;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String prompt = defaultSharedPreferences.getString("prompt_play", null);
        // Writes "1" under "prompt_play" the first time and leaves any existing value alone.
        if (prompt == null) {
            defaultSharedPreferences.edit().putString("prompt_play", "1").apply();
        }
        if (searchBean != null) {
            // Sets the application's current model type before HomeActivity starts the code, then
            // logs the play event labelled with activityId and hides the search screens.
            SightPlusApplication.getApplication().curModelType = searchBean.modelType;
            HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
            homeActivity.haveATry(searchBean.code);
            Map params = new HashMap();
            params.put("label", searchBean.activityId);
            StatisticsApi.logEventWithMap(fragment.getActivity(), "ShowARPlay", "click", params);

            fragment.hideSearchFragment();
        } else {
            ArLog.d(fragment.TAG, "no info to play");
        }
    }

    public int dpToPx(float dp){
        // Adding 0.5 before truncation rounds to the nearest pixel: 3.0 × 5 gives 15.5, which
        // becomes 15.
        return (int)(getResources().getDisplayMetrics().density*dp+0.5f);
    }

    public void hideFragmentByTag(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        // Only a found, visible fragment is hidden. The transaction is committed allowing state
        // loss and runs when hideSearchFragment executes pending transactions.
        if (fragment != null && fragment.isVisible()) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.hide(fragment).commitAllowingStateLoss();
        }
    }

}
