/*
 * Shows one tab of a two-column, paged item grid, loading pages through arCollectCallback and
 * letting the user collect, uncollect and open items. initView wraps an OtherTabViewAdapter in a
 * FooterAdapter, requests page 1 and installs LoadMoreScrollListener, which raises currentPage for
 * each further page. onListLoaded and onMoreListLoaded both feed handleData, while showErrorView
 * and onRequestFailed lower the page again. Many methods wrap their body in a JoinPoint handed to
 * a static advice that logs and swallows any Throwable; tryLogin and switchCollect add a network
 * check that shows a toast instead of proceeding when offline. The tabType "0" tab adds
 * login-dependent views and drops items from the list when they are uncollected.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.WrapContentGrideLayoutManager;
import cn.garretix.sightplus.push.PushModel;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionSheetDialog;
import unnamed.ArCollectCallback;
import unnamed.BaseFragment;
import unnamed.CaptureCallbacks;
import unnamed.CheckNetWorkAspectBinding;
import unnamed.CollectRemovedEvent;
import org.aspectj.runtime.internal.Conversions;
import unnamed.EventBusHolder;
import org.aspectj.runtime.reflect.Factory;
import unnamed.FooterAdapter;
import org.aspectj.lang.JoinPoint;
import unnamed.MarkCodeStore;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.ShowDetailContract;
import unnamed.ShowDetailLoader;
import unnamed.SpaceItemDecoration;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;

public class OtherTabFragment extends BaseFragment implements OtherTabViewAdapter.OnItemActionListener, ShowDetailFragment.OnPagePositionListener, CaptureCallbacks.ArCollectListener, ShowDetailContract.PushCallback {

    /**
     * One static descriptor per wrapped method, built once by initJoinPoints; every call combines
     * its descriptor with this and the current arguments through Factory.makeJP.
     */
    private static JoinPoint.StaticPart initViewJoinPoint;
    private static JoinPoint.StaticPart showErrorViewJoinPoint;
    private static JoinPoint.StaticPart handleDataJoinPoint;
    private static JoinPoint.StaticPart addArCollectSuccessViewJoinPoint;
    private static JoinPoint.StaticPart trackFavoriteSuccessJoinPoint;
    private static JoinPoint.StaticPart addArCollectErrorViewJoinPoint;
    private static JoinPoint.StaticPart removeArCollectSuccessViewJoinPoint;
    private static JoinPoint.StaticPart removeArCollectErrorViewJoinPoint;
    private static JoinPoint.StaticPart tryLoginJoinPoint;
    private static JoinPoint.StaticPart requestEventJoinPoint;
    private static JoinPoint.StaticPart updateJoinPoint;
    private static JoinPoint.StaticPart notifyDataChangedJoinPoint;
    private static JoinPoint.StaticPart clearDataJoinPoint;
    private static JoinPoint.StaticPart switchCollectJoinPoint;
    private static JoinPoint.StaticPart trackFavoriteButtonClickJoinPoint;
    private static JoinPoint.StaticPart wantPlayJoinPoint;

    /**
     * Tag for handleData's debug log; it is taken from getClass, so a subclass logs under its own
     * simple name.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * These views are bound by ButterKnife in onCreateView and released by unbinder in
     * onDestroyView, so they may only be used between those two calls.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.errorView)
    RelativeLayout errorView;
    @BindView(R.id.no_net_view)
    LinearLayout noNetView;
    @BindView(R.id.error_not_login_view)
    LinearLayout errorLoginView;
    @BindView(R.id.empty_collectlayout)
    LinearLayout emptyCollectView;
    @BindView(R.id.errorView_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.tv_login)
    TextView loginView;
    @BindView(R.id.tv_tryReload)
    TextView tTryReload;
    /**
     * Holds the loaded items, but the RecyclerView shows refreshView, which wraps it; every item
     * change is therefore announced through refreshView.notifyDataSetChanged.
     */
    private OtherTabViewAdapter adapter;
    /**
     * Sends every list, collect, uncollect and status request; it is constructed with this
     * fragment as its argument.
     */
    ArCollectCallback arCollectCallback = new ArCollectCallback(this);
    private FooterAdapter refreshView;
    /**
     * Filled from the "param2" argument in onCreate.
     */
    private int initialPosition;
    private ShowDetailLoader showDetailLoader = new ShowDetailLoader(this);

    Unbinder unbinder;
    /**
     * Page last requested or about to be requested. initView and update reset it to 1,
     * LoadMoreScrollListener raises it, and showErrorView, onRequestFailed and handleData lower it
     * when a page fails or lies past the end.
     */
    int currentPage = 1;
    /**
     * collectId, label and collectPosition keep the arguments of the latest onCollect; the
     * collect-result callbacks and the tracking methods read them from here.
     */
    String collectId = "";
    String label = "";
    int collectPosition = 0;

    /**
     * Filled from "param1" in onCreate; the value "0" switches on the login views, effect-model
     * loading and list removal on uncollect. It must be non-null before initView, because equals
     * and a String switch are called on it.
     */
    private String tabType;

    /**
     * Starts as an empty entity so onArEntryReady, onCheckTargetStatus and the tracking code have
     * an object to read before any click; onItemClick replaces it, including with null.
     */
    private SpecialListModel.ResultEntity.ItemsEntity selectedItem = new SpecialListModel.ResultEntity.ItemsEntity();

    static {
        initJoinPoints();
    }

    /**
     * Each makeMethodSig call records a modifier code, the method name, the declaring class,
     * parameter types and names, and the return type; makeSJP pairs that with the join-point kind.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("OtherTabFragment.java", OtherTabFragment.class);
        initViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "initView", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "android.view.View",
                "getView", "", "void"), 144);
        showErrorViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showErrorView", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "", "",
                "void"), 201);
        updateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "upadte", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "", "", "void"),
                483);
        notifyDataChangedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "notifyDataChanged", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "", "",
                "void"), 488);
        clearDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clearData", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "", "", "void"),
                493);
        switchCollectJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "switchCollect", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment",
                "java.lang.String:boolean", "id:isSelected", "", "void"), 506);
        trackFavoriteButtonClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackFavoriteButtonClick", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "",
                "", "", "void"), 536);
        wantPlayJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "wantPlay", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment",
                "java.lang.String:java.lang.String", "modelType:code", "", "void"), 551);
        handleDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handleData", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment",
                "cn.garretix.sightplus.domain.specialtab.SpecialListModel", "model", "", "void"), 219);
        addArCollectSuccessViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addArCollectSuccessView", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "",
                "", "void"), 256);
        trackFavoriteSuccessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackFavoriteSuccess", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "",
                "", "void"), 264);
        addArCollectErrorViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addArCollectErrorView", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "",
                "", "void"), 276);
        removeArCollectSuccessViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "removeArCollectSuccessView", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "",
                "", "", "void"), 282);
        removeArCollectErrorViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "removeArCollectErrorView", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "",
                "", "", "void"), 298);
        tryLoginJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "tryLogin", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "", "", "", "void"),
                451);
        requestEventJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "requestEvent", "cn.garretix.sightplus.domain.specialtab.OtherTabFragment", "int", "page", "",
                "void"), 456);
    }

    private void wantPlay(String curModelType, String code) {
        JoinPoint joinPoint = Factory.makeJP(wantPlayJoinPoint, this, this, curModelType, code);
        wantPlayAdvice(this, curModelType, code, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Any Throwable from wantPlayImpl, for example a ClassCastException when the host activity is
     * not a HomeActivity, is only logged.
     */
    private static final Object wantPlayAdvice(OtherTabFragment this_, String curModelType, String code, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            Object[] args = proceedingJoinPoint.getArgs();
            wantPlayImpl(this_, (String) args[0], (String) args[1], proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * Requires the fragment to be hosted by a HomeActivity; the model type is stored on the
     * application object before haveATry is called with the code.
     */
    private static final void wantPlayImpl(OtherTabFragment this_, String curModelType, String code, JoinPoint joinPoint) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this_.getActivity());
        String access = sharedPref.getString("prompt_play", null);
        // Writes "1" only when no value is stored yet, so an existing "prompt_play" value is never
        // overwritten.
        if (access == null) {
            sharedPref.edit().putString("prompt_play", "1").apply();
        }
        SightPlusApplication.getApplication().curModelType = curModelType;
        ((HomeActivity) this_.baseActivity).haveATry(code);
    }

    public OtherTabFragment() {
        // Required empty public constructor
    }

    /**
     * The values travel in the arguments Bundle, which Android keeps when it re-creates the
     * fragment; onCreate reads them back into tabType and initialPosition.
     */
    public static OtherTabFragment newInstance(String param1, int param2) {
        OtherTabFragment fragment = new OtherTabFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tabType stays null, and the later equals calls on it throw inside the
        // advice wrappers.
        if (getArguments() != null) {
            tabType = getArguments().getString("param1");
            initialPosition = getArguments().getInt("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_other_tab, container, false);
        // Binds the @BindView fields to the inflated view; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        JoinPoint joinPoint = Factory.makeJP(initViewJoinPoint, this, this, view);
        initViewAdvice(this, view, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The view is read back from the join point's arguments. A Throwable here, such as one caused
     * by a null tabType, is logged and leaves the screen only partly set up.
     */
    private static final Object initViewAdvice(OtherTabFragment this_, View view, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            initViewImpl(this_, (View) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    private static final void initViewImpl(OtherTabFragment this_, View view, JoinPoint joinPoint) {
        // The base class's initView runs first, before any adapter or layout manager exists.
        this_.superInitView(view);
        this_.adapter = new OtherTabViewAdapter(this_.baseActivity, this_.tabType);
        this_.adapter.setActionListener(this_);
        // Two columns laid out vertically.
        WrapContentGrideLayoutManager layoutManager = new WrapContentGrideLayoutManager(this_.getActivity(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this_.recyclerView.setLayoutManager(layoutManager);
        this_.recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        // The grid adapter goes inside a FooterAdapter, and the RecyclerView receives the wrapper
        // so handleData can switch the footer layout and load-more state.
        this_.refreshView = new FooterAdapter<>(this_.adapter);
        this_.recyclerView.setAdapter(this_.refreshView);
        this_.currentPage = 1;

        // Page 1 is requested before the scroll listener is added, so the first load never comes
        // from a scroll event.
        this_.requestEvent(this_.currentPage);
        this_.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this_));
        // This runs after requestEvent, so for tab "0" it overrides the emptyCollectView
        // visibility that requestEventImpl set from the login state.
        if (this_.tabType.equals("0")) {
            this_.noNetView.setVisibility(View.GONE);
            this_.emptyCollectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onIdle() {
    }

    /**
     * Views are unbound after the base class tears down its view; bound fields must not be touched
     * after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both load callbacks share handleData. Whether the list is replaced or extended depends on
     * currentPage, not on which callback fired.
     */
    @Override
    public void onListLoaded(SpecialListModel listModel) {
        handleData(listModel);
    }

    @Override
    public void showErrorView() {
        JoinPoint joinPoint = Factory.makeJP(showErrorViewJoinPoint, this, this);
        showErrorViewAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object showErrorViewAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            showErrorViewImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * Lowers the page so the next bottom scroll retries it: after a failed page 3, currentPage
     * drops from 3 to 2 and the next scroll asks for 3 again. Page 1 is never lowered.
     */
    private static final void showErrorViewImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        if (this_.currentPage > 1) {
            this_.currentPage--;
        }
        Toaster.showToast(this_.baseActivity, R.string.found_net_wrong);
        // Items already on screen stay visible when a later page fails; the full error view
        // appears only when the adapter is missing or empty.
        if (this_.adapter == null || this_.adapter.getItemCount() <= 0) {
            this_.errorView.setVisibility(View.VISIBLE);
            this_.refreshView.setFooterLayoutId(0);
            this_.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMoreListLoaded(SpecialListModel listModel) {
        handleData(listModel);
    }

    private void handleData(SpecialListModel listModel) {
        JoinPoint joinPoint = Factory.makeJP(handleDataJoinPoint, this, this, listModel);
        handleDataAdvice(this, listModel, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object handleDataAdvice(OtherTabFragment this_, SpecialListModel listModel, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            handleDataImpl(this_, (SpecialListModel) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * Any Throwable here, such as from a model without a result, is caught by the advice, so state
     * may be partly updated. The checks run in order: past the end, last page, then clear, replace
     * or append.
     */
    private static final void handleDataImpl(OtherTabFragment this_, SpecialListModel listModel, JoinPoint joinPoint) {
        Log.d(this_.tag, listModel.toString());
        // A page past the end, such as result page 4 of 3, adds nothing and lowers this fragment's
        // currentPage, so the next bottom scroll asks for that page again. A totalPage of 0 skips
        // this check.
        if (listModel.getResult().getCurrentPage() > listModel.getResult().getTotalPage() && listModel.getResult().getTotalPage() != 0) {
            this_.currentPage--;
            return;
        }
        // When the server's current page equals totalPage the default footer is shown; a result
        // with both values at 0 matches as well.
        if (listModel.getResult().getCurrentPage() == listModel.getResult().getTotalPage()) {
            this_.refreshView.setFooterLayoutId(R.layout.default_footer);
        }
        this_.errorView.setVisibility(View.GONE);
        this_.progressBar.setVisibility(View.GONE);
        // A currentPage of 0 or below only empties the list and does not add the received items.
        if (this_.currentPage <= 0) {
            this_.adapter.clearItems();
            this_.refreshView.notifyDataSetChanged();
        } else {
            // Page 1 replaces the list. An empty first page shows the error view and returns
            // before the load-more state is reset.
            if (this_.currentPage == 1) {
                this_.adapter.clearItems();
                this_.refreshView.notifyDataSetChanged();
                if (listModel.getResult().getItems().size() == 0) {
                    this_.errorView.setVisibility(View.VISIBLE);
                    this_.refreshView.setFooterLayoutId(0);
                    return;
                }
            }
            // Later pages are appended below what is already shown, and the load-more state is set
            // back to 0 after each append.
            this_.adapter.addItems(listModel.getResult().getItems());
            this_.refreshView.notifyDataSetChanged();
            this_.refreshView.setLoadMoreState(0);
        }
    }

    /**
     * Lowers the page the same way showErrorView does, but leaves every view as it is, so the user
     * only sees the toast.
     */
    @Override
    public void onRequestFailed() {
        if (currentPage > 1) {
            currentPage--;
        }
        Toaster.showToast(baseActivity, R.string.found_net_wrong);
    }

    @Override
    public void OnEntryDeserializeFailure() {
    }

    /**
     * Plays the item that onItemClick stored in selectedItem.
     */
    @Override
    public void onArEntryReady(ARZTCDownNewArEntry arDownloadEntry) {
        wantPlay(selectedItem.getModelType(), selectedItem.getCode());
    }

    @Override
    public void onPowerDeductFailure() {
        Toaster.showToast(baseActivity.getApplicationContext(), R.string.power_deduct_failure);
    }

    @Override
    public void addArCollectSuccessView() {
        JoinPoint joinPoint = Factory.makeJP(addArCollectSuccessViewJoinPoint, this, this);
        addArCollectSuccessViewAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object addArCollectSuccessViewAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            addArCollectSuccessViewImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * collectId comes from the latest onCollect; it is added to the local MarkCodeStore before the
     * adapter is marked collected and the success is tracked.
     */
    private static final void addArCollectSuccessViewImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        MarkCodeStore.getInstance(this_.baseActivity).addCollect(this_.collectId);
        this_.adapter.setCollected(true);
        this_.trackFavoriteSuccess();
    }

    private void trackFavoriteSuccess() {
        JoinPoint joinPoint = Factory.makeJP(trackFavoriteSuccessJoinPoint, this, this);
        trackFavoriteSuccessAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackFavoriteSuccessAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackFavoriteSuccessImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * Sends FavoriteSuccess to three sinks: MobclickAgent and StatisticsApi get label under
     * "label", and the tracker request gets the same label under "ieid" and is executed with a
     * callback from RequestCallbackFactory.
     */
    private static final void trackFavoriteSuccessImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("label", this_.label);
        MobclickAgent.onEvent(this_.baseActivity, DataTrackConstants.FavoriteSuccess, map);
        StatisticsApi.logEventWithAttributes(this_.baseActivity, DataTrackConstants.FavoriteSuccess, map);
        Map<String, String> params = new HashMap<>();
        params.put("ieid", this_.label);
        TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.FavoriteSuccess, params).execute(RequestCallbackFactory.createCallback());
    }

    @Override
    public void addArCollectErrorView() {
        JoinPoint joinPoint = Factory.makeJP(addArCollectErrorViewJoinPoint, this, this);
        addArCollectErrorViewAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object addArCollectErrorViewAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            addArCollectErrorViewImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * Only a toast; no collect state is changed on failure.
     */
    private static final void addArCollectErrorViewImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        Toaster.showToast(this_.baseActivity, R.string.collect_failed);
    }

    @Override
    public void removeArCollectSuccessView() {
        JoinPoint joinPoint = Factory.makeJP(removeArCollectSuccessViewJoinPoint, this, this);
        removeArCollectSuccessViewAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object removeArCollectSuccessViewAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            removeArCollectSuccessViewImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * The code is removed from the local MarkCodeStore first. Every tab type ends by posting
     * CollectRemovedEvent on mainBus.
     */
    private static final void removeArCollectSuccessViewImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        MarkCodeStore.getInstance(this_.getActivity()).removeCollect(this_.collectId);
        this_.adapter.setCollected(false);
        // Only "0" has a case, so other tab types keep the item in the list. A null tabType would
        // throw here, because a String switch calls hashCode on its value.
        switch (this_.tabType) {
            case "0": {
                // collectPosition is the position given to the latest onCollect; once the last
                // item is removed, the error view is shown and the footer id is cleared.
                this_.adapter.removeItem(this_.collectPosition);
                this_.refreshView.notifyDataSetChanged();
                if (this_.adapter.getItemCount() == 0) {
                    this_.errorView.setVisibility(View.VISIBLE);
                    this_.refreshView.setFooterLayoutId(0);
                }
            }
        }
        EventBusHolder.mainBus.post(new CollectRemovedEvent());
    }

    @Override
    public void removeArCollectErrorView() {
        JoinPoint joinPoint = Factory.makeJP(removeArCollectErrorViewJoinPoint, this, this);
        removeArCollectErrorViewAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object removeArCollectErrorViewAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            removeArCollectErrorViewImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    private static final void removeArCollectErrorViewImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        Toaster.showToast(this_.baseActivity, R.string.remove_collect_failed);
    }

    /**
     * Copies the push result's fields into a single ShowListModel item and opens the show-detail
     * screen at index 0. This fragment is passed as the listener, together with the
     * "type_from_special_author" string.
     */
    @Override
    public void onPushReceived(PushModel pushModel) {
        List<ShowListModel.ResultEntity.ItemsEntity> items = new ArrayList<>();
        ShowListModel.ResultEntity.ItemsEntity model = new ShowListModel.ResultEntity.ItemsEntity();
        model.setNickName(pushModel.getResult().getNickName());
        model.setBigAvatar(pushModel.getResult().getAvatar());
        model.setVideo(pushModel.getResult().getVideo());
        model.setPhoto(pushModel.getResult().getPhoto());
        model.setVideoHeight(pushModel.getResult().getVideoHeight());
        model.setVideoWidth(pushModel.getResult().getVideoWidth());
        model.setActivityId(pushModel.getResult().getActivityId());
        model.setUserId(pushModel.getResult().getUserId());
        model.setCode(pushModel.getResult().getCode());
        model.setModelType(pushModel.getResult().getModelType());
        model.setShareUrl(pushModel.getResult().getShareUrl());
        model.isArNew = pushModel.getResult().isNew;
        items.add(model);
        NavigateUtils.navigateToShowDetail(baseActivity, "", 0, items, this, "type_from_special_author");
    }

    /**
     * selectedItem is stored before branching, so the later onArEntryReady and onCheckTargetStatus
     * calls act on this click. With isNew "1", a missing user or empty token opens login, and
     * otherwise updateArCollect is sent with the token, "", "ar" and the item's ieId. Any other
     * item, including a null one, is played at once with the click's modelType and code.
     */
    @Override
    public void onItemClick(String modelType, String code, SpecialListModel.ResultEntity.ItemsEntity item) {
        selectedItem = item;
        // When item is non-null its isNew must be non-null too, since equals is called on it.
        if (item != null && item.isNew.equals("1")) {
            SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
            if (user == null || user.getToken().length() <= 0) {
                NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
            } else {
                arCollectCallback.updateArCollect(user.getToken(), "", "ar", item.getIeId());
            }
        } else {
            wantPlay(modelType, code);
        }
    }

    /**
     * Status "0" with an intergral of at least 30, such as "45", offers a dialog whose confirm
     * sends deleteArCollect. A value such as "12" offers the charging screen instead, and any
     * other status plays selectedItem. Integer.parseInt throws NumberFormatException for
     * non-numeric intergral, and this method has no wrapper to catch it.
     */
    @Override
    public void onCheckTargetStatus(CheckTargetStatusEntry entry) {
        if (entry.result.status.equals("0")) {
            if (Integer.parseInt(entry.result.intergral) >= 30) {
                // Declared final so the anonymous click listeners can dismiss it.
                final ActionSheetDialog dialog = new ActionSheetDialog.Builder(baseActivity)
                        .setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, getString(R.string.consume_30_continue))
                        .setText(R.id.cancell, getString(R.string.cancel))
                        .setText(R.id.confirm, getString(R.string.download_otherwise))
                        .createAndShow();

                dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消按钮
                        dialog.dismiss();
                    }
                });

                dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
                        // The delete request is sent only when a user exists; the dialog is
                        // dismissed in either case.
                        if (user != null) {
                            arCollectCallback.deleteArCollect(user.getToken(), selectedItem.getIeId());
                        }
                        dialog.dismiss();
                    }
                });

            } else {
                final ActionSheetDialog dialog = new ActionSheetDialog.Builder(baseActivity)
                        .setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, getString(R.string.consume_30))
                        .setText(R.id.cancell, getString(R.string.cancel))
                        .setText(R.id.confirm, getString(R.string.to_charge))
                        .createAndShow();
                dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消按钮
                        dialog.dismiss();
                    }
                });

                dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtils.navigateToChargingActivity(baseActivity, 0);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            wantPlay(selectedItem.getModelType(), selectedItem.getCode());
        }
    }

    @Override
    public void onShowDetailCommentClick(int position) {
    }

    @Override
    public void onVideoPlay(String code) {
        showDetailLoader.loadDetail(code);
    }

    /**
     * Bound by ButterKnife to the login text. The outer advice logs any Throwable, and the inner
     * network check in tryLoginNetworkAdvice decides whether login opens.
     */
    @OnClick(R.id.tv_login)
    public void tryLogin() {
        JoinPoint joinPoint = Factory.makeJP(tryLoginJoinPoint, this, this);
        tryLoginAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object tryLoginAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            tryLoginGuarded(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    private static final void tryLoginGuarded(OtherTabFragment this_, JoinPoint joinPoint) {
        tryLoginNetworkAdvice(this_, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Only proceeds when a network connection is available
    private static final void tryLoginNetworkAdvice(OtherTabFragment this_, JoinPoint joinPoint, CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The join point is logged at error level on every call, whether or not the network is
        // connected.
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            tryLoginImpl(this_, proceedingJoinPoint);
        }
    }

    private static final void tryLoginImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        NavigateUtils.navigateToLogin(this_.baseActivity);
    }

    /**
     * Requests page 1 again; unlike update, it leaves currentPage as it is.
     */
    @OnClick(R.id.tv_tryReload)
    public void tryReload() {
        requestEvent(1);
    }

    private void requestEvent(int page) {
        JoinPoint joinPoint = Factory.makeJP(requestEventJoinPoint, this, this, Conversions.intObject(page));
        requestEventAdvice(this, page, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Package-level static entry that lets LoadMoreScrollListener reach the private requestEvent.
     */
    static void requestPage(OtherTabFragment fragment, int page) {
        fragment.requestEvent(page);
    }

    private static final Object requestEventAdvice(OtherTabFragment this_, int page, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            requestEventImpl(this_, Conversions.intValue(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * The page goes out as a decimal string, so 3 becomes "3". This method never changes
     * currentPage; callers set it before calling.
     */
    private static final void requestEventImpl(OtherTabFragment this_, int page, JoinPoint joinPoint) {
        if (NetWorkUtils.isNetWorkConn(this_.baseActivity)) {
            // For tab "0", login state picks between the empty view and the not-logged-in view
            // before effect models are loaded; other tab types load their list by tabType.
            if (this_.tabType.equals("0")) {
                SightPlusApplication.UserInfo user = ((SightPlusApplication) this_.baseActivity.getApplication()).user();
                if (user == null || user.getToken().length() == 0) {
                    this_.emptyCollectView.setVisibility(View.GONE);
                    this_.errorLoginView.setVisibility(View.VISIBLE);
                } else {
                    this_.emptyCollectView.setVisibility(View.VISIBLE);
                    this_.errorLoginView.setVisibility(View.GONE);
                }
                // The request is sent even without a login, using an empty string in place of the
                // token.
                this_.arCollectCallback.loadEffectModelList(user != null ? user.getToken() : "", page + "", "", "", "effectModel");
            } else {
                this_.arCollectCallback.loadArCollectList(this_.tabType, page + "", "", "");
            }
            // Only a first-page request shows the progress bar; handleData and the error paths
            // hide it.
            if (page == 1) {
                this_.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Offline with items already shown, nothing happens and no toast appears; offline with
            // an empty list, the error view and toast are shown.
            if (this_.adapter == null || this_.adapter.getItemCount() <= 0) {
                this_.errorView.setVisibility(View.VISIBLE);
                this_.refreshView.setFooterLayoutId(0);
                this_.progressBar.setVisibility(View.GONE);
                Toaster.showToast(this_.baseActivity, R.string.found_net_wrong);
            }
        }
    }

    public void update() {
        JoinPoint joinPoint = Factory.makeJP(updateJoinPoint, this, this);
        updateAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object updateAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            upadteImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * currentPage is reset before the request, so handleData treats the response as page 1 and
     * replaces the list.
     */
    private static final void upadteImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        this_.currentPage = 1;
        this_.requestEvent(1);
    }

    public void notifyDataChanged() {
        JoinPoint joinPoint = Factory.makeJP(notifyDataChangedJoinPoint, this, this);
        notifyDataChangedAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object notifyDataChangedAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            notifyDataChangedImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * refreshView exists only after initView; before that the NullPointerException is caught and
     * logged by the advice.
     */
    private static final void notifyDataChangedImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        this_.refreshView.notifyDataSetChanged();
    }

    public void clearData() {
        JoinPoint joinPoint = Factory.makeJP(clearDataJoinPoint, this, this);
        clearDataAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object clearDataAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            clearDataImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * Only tab "0" reacts, emptying the list and showing the not-logged-in views; other tab types
     * keep their items.
     */
    private static final void clearDataImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        switch (this_.tabType) {
            case "0": {
                this_.adapter.clearItems();
                this_.refreshView.notifyDataSetChanged();
                this_.refreshView.setLoadMoreState(0);
                this_.errorView.setVisibility(View.VISIBLE);
                this_.emptyCollectView.setVisibility(View.GONE);
                this_.errorLoginView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * switchCollect runs first with id and selected; the three fields are stored afterwards for
     * the result callbacks. For example, selected true opens the removal dialog, while false sends
     * the add request.
     */
    @Override
    public void onCollect(String id, String code, boolean selected, int position) {
        switchCollect(id, selected);
        collectId = id;
        label = code;
        collectPosition = position;
    }

    /**
     * The outer advice logs any Throwable; the inner switchCollectNetworkAdvice shows
     * scan_net_wrong instead of proceeding when offline.
     */
    private void switchCollect(String id, boolean hasFavoriteMarkCode) {
        JoinPoint joinPoint = Factory.makeJP(switchCollectJoinPoint, this, this, id, Conversions.booleanObject(hasFavoriteMarkCode));
        switchCollectAdvice(this, id, hasFavoriteMarkCode, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object switchCollectAdvice(OtherTabFragment this_, String id, boolean hasFavoriteMarkCode, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            Object[] args = proceedingJoinPoint.getArgs();
            switchCollectGuarded(this_, (String) args[0], Conversions.booleanValue(args[1]), proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    private static final void switchCollectGuarded(OtherTabFragment this_, String id, boolean hasFavoriteMarkCode, JoinPoint joinPoint) {
        switchCollectNetworkAdvice(this_, id, hasFavoriteMarkCode, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Only proceeds when a network connection is available
    private static final void switchCollectNetworkAdvice(OtherTabFragment this_, String id, boolean hasFavoriteMarkCode, JoinPoint joinPoint, CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            switchCollectImpl(this_, id, hasFavoriteMarkCode, proceedingJoinPoint);
        }
    }

    /**
     * Expects a logged-in user: the add branch reads the token here, and the removal dialog
     * captures user and reads its token when confirm is clicked.
     */
    private static final void switchCollectImpl(OtherTabFragment this_, String id, boolean hasFavoriteMarkCode, JoinPoint joinPoint) {
        SightPlusApplication.UserInfo user = ((SightPlusApplication) this_.baseActivity.getApplication()).user();
        // A true flag opens the confirmation dialog, whose confirm sends queryArCollect; false
        // sends addArCollect with the id and "0" and then tracks the button click.
        if (hasFavoriteMarkCode) {
            ActionSheetDialog dialog = new ActionSheetDialog.Builder(this_.getActivity())
                    .setContentViewId(R.layout.dialog_remove_collection)
                    .createAndShow();
            dialog.setClickListener(R.id.close, new RemoveCollectCloseListener(this_, dialog));
            dialog.setClickListener(R.id.confirm_remove, new RemoveCollectConfirmListener(this_, user, id, dialog));
        } else {
            this_.arCollectCallback.addArCollect(user.getToken(), id, "0");
            this_.trackFavoriteButtonClick();
        }
    }

    private void trackFavoriteButtonClick() {
        JoinPoint joinPoint = Factory.makeJP(trackFavoriteButtonClickJoinPoint, this, this);
        trackFavoriteButtonClickAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackFavoriteButtonClickAdvice(OtherTabFragment this_, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackFavoriteButtonClickImpl(this_, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * FavoriteButton goes to MobclickAgent and StatisticsApi with label, the latter with the
     * "click" action. The tracker request gets selectedItem's ieId, taken from the last
     * onItemClick or from the initial empty entity.
     */
    private static final void trackFavoriteButtonClickImpl(OtherTabFragment this_, JoinPoint joinPoint) {
        Map<String, String> params = new HashMap<>();
        params.put("label", this_.label);
        MobclickAgent.onEvent(this_.baseActivity, DataTrackConstants.FavoriteButton, params);
        StatisticsApi.logEventWithMap(this_.baseActivity, DataTrackConstants.FavoriteButton, "click", params);

        Map<String, String> map = new HashMap<>();
        map.put("ieid", this_.selectedItem.getIeId());
        TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.FavoriteButton, map).execute(RequestCallbackFactory.createCallback());
    }

    /**
     * Null until onCreateView binds the view.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Bridge that lets the static initViewImpl run the base class's initView.
     */
    private void superInitView(View view) {
        super.initView(view);
    }
}
