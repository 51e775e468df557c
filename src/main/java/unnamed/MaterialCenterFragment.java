/*
 * Shows a grid of downloadable AR materials, lets the user download one tile or run a "download
 * all" batch through a bound MaterialDownloadService, and opens a finished material in the entry
 * fragment. Per-material status lives in the static completedMap keyed by ieId and persisted
 * through ARHistroryHelper; downloadState and downloadPosition hold the batch state that drives
 * the single header button. The list arrives through ArListLoader into onSuccess or onFailure,
 * while the service reports through downloadStateListener and the public updateDownloadProgress
 * and onDownloadResult methods. addCache and checkStack run inside an exception-logging wrapper,
 * downloadByOnce runs behind a network check, and onClick passes through ClickAspect and
 * MaterialClickTask before dispatchClick handles it. onAttach must run before initView, because
 * setupViews and the service callbacks use hostActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.material.DownloadAdapter;
import cn.garretix.sightplus.domain.material.MaterialBean;
import cn.garretix.sightplus.domain.material.MaterialDownloadService;
import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry;
import cn.garretix.sightplus.general.utils.ARHistroryHelper;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.PieProgressView;
import cn.garretix.sightplus.general.widget.recyclerview.view.WrapRecyclerView;
import cn.garretix.sightplus.util.ARDownloadManager;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class MaterialCenterFragment extends BaseFragment2 implements View.OnClickListener, DownloadAdapter.OnItemClickListener, ResultCallbacks.ResultListener {

    /**
     * Static AspectJ join-point descriptors, built once in the static initializer; each is passed
     * to Factory.makeJP when its method runs, so the aspect receives that method's signature
     * together with the live arguments.
     */
    private static JoinPoint.StaticPart addCacheStaticPart;
    private static JoinPoint.StaticPart checkStackStaticPart;
    private static JoinPoint.StaticPart onClickStaticPart;
    private static JoinPoint.StaticPart downloadByOnceStaticPart;

    private TextView downloadButton;
    private MaterialListener materialController;
    private MaterialBean materialResult;
    /**
     * The list object handed to downloadAdapter; onSuccess clears and refills this same list
     * instead of assigning a new one, so the adapter sees the new items after
     * notifyDataSetChanged.
     */
    private List<MaterialBean.Material> materials = new ArrayList<>();
    private LinearLayout loadingLayout;
    private LinearLayout failureLayout;
    private WrapRecyclerView materialList;
    private DownloadAdapter downloadAdapter;
    private Dialog loadingDialog;
    /**
     * Built with this fragment as its ResultListener, so each list request ends in onSuccess or
     * onFailure.
     */
    private ArListLoader presenter = new ArListLoader(this);
    /**
     * Status per ieId: missing or 0 means not downloaded or failed, 1 means in progress and 2
     * means complete. setupViews, onItemClick, loadCompletedMap and updateDownloadState reassign
     * it from storage, so the 1 that updateDownloadProgress sets only in memory does not survive
     * those rereads.
     */
    public static HashMap<String, Integer> completedMap;
    private Intent serviceIntent;
    private MaterialDownloadService downloadService;
    /**
     * Index into materials where the next batch run starts; the service callback and
     * loadCompletedMap set it, and resetDownloadState and clearAllDownloads put it back to 0.
     */
    private int downloadPosition = 0;
    /**
     * Chooses both the header button's look and the branch taken by handleDownloadClick.
     */
    private MaterialDownloadService.STATE downloadState = MaterialDownloadService.STATE.STATE_DOWNLOAD_WAIT;
    private Activity hostActivity;
    private SceneEntryFragment entryFragment;
    private ImageView deleteButton;
    /**
     * Set from the service callback; refreshDeleteButtonByDownload enables the delete button only
     * while it is true.
     */
    private boolean lastDownloadComplete;

    static {
        // The descriptors must exist before any advised method runs, so they are built when the
        // class loads.
        initJoinPoints();
    }

    // 织入的切面连接点
    private static void initJoinPoints() {
        // makeMethodSig takes, in order, modifiers, method name, declaring type, colon-separated
        // parameter types, parameter names, exception types and return type.
        Factory factory = new Factory("MaterialCenterFragment.java", MaterialCenterFragment.class);
        addCacheStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "addCache", "cn.garretix.sightplus.domain.material.MaterialCenterFragment",
                        "cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry$ResultEntity", "item", "", "void"), 374);
        checkStackStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "checkStack", "cn.garretix.sightplus.domain.material.MaterialCenterFragment",
                        "cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry$ResultEntity:java.util.Stack",
                        "item:arArrayStack", "", "void"), 389);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.material.MaterialCenterFragment",
                        "android.view.View", "view", "", "void"), 401);
        downloadByOnceStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "downloadByOnce", "cn.garretix.sightplus.domain.material.MaterialCenterFragment", "int",
                        "position", "", "void"), 571);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without a parent, and the view that wrapRootView returns, not the
        // inflated layout, becomes the fragment's root.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.activity_material_center, null);
        return wrapRootView(view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setupViews(view);
        // setupViews has already filled the grid from cache, so the network list request starts
        // 200 ms later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLanguage();
            }
        }, 200);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        serviceIntent = new Intent(getActivity(), MaterialDownloadService.class);
        // The service is started before it is bound, so it keeps running after unbindService;
        // onDestroyView stops it only in the WAIT and PAUSE states.
        hostActivity.startService(serviceIntent);
        hostActivity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Receives state changes from the service. A null state leaves downloadState as it is, and a
     * position of -1 leaves downloadPosition as it is.
     */
    MaterialDownloadService.DownloadListener2 downloadStateListener = new MaterialDownloadService.DownloadListener2() {
        @Override
        public void onStateChanged(MaterialDownloadService.STATE state, boolean complete, int position) {
            // Callbacks are dropped while the network type is "none"; the service reports that
            // case through onNetworkUnavailable instead.
            if (!"none".equals(NetworkTypeUtils.getNetworkType(hostActivity))) {
                ArLog.d("downloadStateListener", "state:" + downloadState + "== is pause:"
                        + downloadService.isPaused() + "==is the last material download complete:"
                        + complete);
                if (state != null) {
                    downloadState = state;
                }
                lastDownloadComplete = complete;
                // Once the service is bound, syncDownloadState overwrites downloadState with the
                // service's own getState(), so the value assigned above only lasts while
                // downloadService is null.
                syncDownloadState();
                refreshDownloadButtonText();
                refreshDeleteButtonByDownload();
                if (position != -1) {
                    downloadPosition = position;
                }
            }
        }

        @Override
        public void onNetworkUnavailable() {
            // Returns the button to its start state, enables delete and restarts the batch from
            // index 0.
            resetDownloadState();
        }
    };


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The same binder serves two roles: as MaterialListener it takes item and batch
            // requests, and through LocalBinder it gives the service for state and pause flags.
            // Until this runs, both fields are null.
            materialController = (MaterialListener) service;
            downloadService = ((MaterialDownloadService.LocalBinder) service).getService();
            // The state listener is registered only once binding completes, so no callbacks arrive
            // before then.
            downloadService.setDownloadListener(downloadStateListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void resetDownloadState() {
        // Setting lastDownloadComplete to true lets refreshDeleteButtonByDownload enable delete
        // again after the network drops.
        downloadState = MaterialDownloadService.STATE.STATE_DOWNLOAD_WAIT;
        lastDownloadComplete = true;
        downloadPosition = 0;
        downloadAdapter.setShowBackground(false);
        refreshDownloadButtonText();
        refreshDeleteButtonByDownload();
    }

    private void loadLanguage() {
        // The application's language goes into the request; the reply reaches onSuccess or
        // onFailure.
        String lan = ((SightPlusApplication) hostActivity.getApplication()).getLanguage();
        presenter.requestArList(lan);
    }

    private void setupViews(View view) {
        baseHelper().setTitle(getString(R.string.material_center));
        // The list saved by the last successful load is shown at once; it is null when nothing has
        // been saved or after clearAllDownloads erased it.
        materialResult = ARHistroryHelper.readMaterialResult(hostActivity.getApplicationContext());
        if (materialResult != null && materialResult.result != null)
            materials.addAll(materialResult.result);
        completedMap = ARHistroryHelper.readARCompletedMap(hostActivity.getApplicationContext());
        if (completedMap == null)
            completedMap = new HashMap<>();
        materialList = (WrapRecyclerView) view.findViewById(R.id.material_list);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        failureLayout = (LinearLayout) view.findViewById(R.id.failure_layout);
        // A 6-span grid; the download and delete buttons sit in a header view, not in the fragment
        // layout.
        materialList.setLayoutManager(new GridLayoutManager(hostActivity.getApplicationContext(), 6));
        View header = LayoutInflater.from(hostActivity.getApplicationContext()).inflate(R.layout
                .material_download_top, materialList, false);
        downloadButton = (TextView) header.findViewById(R.id.material_download);
        deleteButton = (ImageView) header.findViewById(R.id.material_delete);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The adapter receives the list and map objects as they are now; code that later assigns a
        // new map to completedMap passes it on with setStatusMap.
        downloadAdapter = new DownloadAdapter(hostActivity.getApplicationContext(), materials, completedMap);
        materialList.setAdapter(downloadAdapter);
        // The loading view appears only when there is no cached list; a cached list stays visible
        // while the refresh runs.
        if (materials == null || (materials != null && materials.size() == 0))
            materialList.addLoadingView(loadingLayout);
        materialList.addHeaderView(header);
        downloadAdapter.setOnItemClickListener(this);
        failureLayout.findViewById(R.id.loading_failure_reload).setOnClickListener(this);
        // The failure view appears only when the device is offline and nothing is cached.
        if (!NetWorkUtils.isNetWorkConn(hostActivity) && materialResult == null)
            materialList.showFailureView(failureLayout);
        // Delete is enabled as soon as the map has any entry, whatever its status value.
        refreshDeleteButtonByCache();
        // Sets downloadState to WAIT or COMPLETE from stored counts and draws the button before
        // the service connects.
        refreshMaterials(materials);
        // Looked up by tag; it can be null, and each use below checks for that.
        entryFragment = (SceneEntryFragment) getActivity().getSupportFragmentManager
                ().findFragmentByTag("TAG_ENTRY");
    }

    private void refreshDeleteButtonByCache() {
        if (completedMap == null || (completedMap != null && completedMap.size() <= 0)) {
            setDeleteEnabled(false);
        } else {
            setDeleteEnabled(true);
        }
    }

    private void refreshDeleteButtonByDownload() {
        if (lastDownloadComplete) {
            setDeleteEnabled(true);
        } else {
            setDeleteEnabled(false);
        }
    }

    /**
     * A disabled delete button is drawn at half opacity.
     */
    private void setDeleteEnabled(boolean b) {
        if (deleteButton != null) {
            deleteButton.setEnabled(b);
            deleteButton.setAlpha(b ? 1f : 0.5f);
        }
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        // Replies that arrive after the fragment is detached are dropped; the cast assumes the
        // presenter always delivers a MaterialBean.
        if (baseModel != null && isAdded()) {
            MaterialBean materialBean = (MaterialBean) baseModel;
            // The cache is overwritten before the result is checked, so an empty reply also
            // replaces the saved list.
            ARHistroryHelper.writeMaterialResult(hostActivity.getApplicationContext(), materialBean);
            List<MaterialBean.Material> result = materialBean.result;
            if (result != null && result.size() > 0) {
                // downloadState is derived from the fresh list before materials is replaced with
                // it.
                refreshMaterials(result);
                materials.clear();
                materials.addAll(result);
                downloadAdapter.notifyDataSetChanged();
            } else
                materialList.showFailureView(failureLayout);
            // If the service is already running a batch, for example when the fragment is reopened
            // mid-run, the tiles and button switch to their downloading look.
            refreshDownloadingState();
        }
    }

    @Override
    public void onFailure(BaseModel baseModel) {
        downloadAdapter.notifyDataSetChanged();
        // materialResult is the cache read in setupViews, so the failure view appears only when
        // there was no cache; otherwise the cached tiles are kept and redrawn.
        if (materialResult == null)
            materialList.showFailureView(failureLayout);
        else { //保留之前没加载完成的
            if (materials != null && materials.size() > 0) {
                refreshMaterials(materials);
                downloadAdapter.notifyDataSetChanged();
                refreshDownloadingState();
            }
        }
    }

    /**
     * Copies the service's state into downloadState and, only for DOWNLOADING, switches the tiles'
     * background and the button; refreshDownloadingState does the same without changing
     * downloadState.
     */
    private void syncDownloadState() {
        if (downloadService != null && downloadAdapter != null) {
            downloadState = downloadService.getState();
            if (MaterialDownloadService.STATE.STATE_DOWNLOADING == downloadState) {
                if (!downloadAdapter.isShowBackground())
                    downloadAdapter.setShowBackground(true);
                refreshDownloadButtonText();
            }
        }
    }

    private void refreshDownloadingState() {
        if (downloadService != null && downloadAdapter != null) {
            MaterialDownloadService.STATE state = downloadService.getState();
            if (MaterialDownloadService.STATE.STATE_DOWNLOADING == state) {
                if (!downloadAdapter.isShowBackground())
                    downloadAdapter.setShowBackground(true);
                refreshDownloadButtonText();
            }
        }
    }

    @Override
    public void onItemClick(View view, MaterialBean.Material material, int position) {
        // Taps are ignored while a batch run shows the tile background, and they produce a toast
        // when there is no network.
        if (downloadAdapter != null && !downloadAdapter.isShowBackground()) {
            if ("none".equals(NetworkTypeUtils.getNetworkType(hostActivity.getApplicationContext())))
                baseHelper().showToast(getString(R.string.scan_net_wrong));
            else {
                // The map is reread from storage, so a material finished in an earlier session
                // opens directly.
                completedMap = ARHistroryHelper.readARCompletedMap(hostActivity.getApplicationContext());
                if (completedMap == null)
                    completedMap = new HashMap<>();
                // A material whose status is complete is opened straight away. Otherwise its
                // tile shows a progress view and the service is asked to fetch it.
                if (getCompletedStatus(material.ieId) == 2)
                    downloadMaterial(material, position);
                else {
                    // The tile is switched to its progress look at once, before the service
                    // reports any progress.
                    view.findViewById(R.id.ivWait).setVisibility(View.GONE);
                    view.findViewById(R.id.viewDownloaing).setVisibility(View.VISIBLE);
                    if (entryFragment != null)
                        entryFragment.dataLoaded = false;
                    if (materialController != null)
                        materialController.onItemClick(view, material, position);
                }
            }
        }
    }

    /**
     * Nothing happens when the entry fragment was not found or this fragment is detached;
     * otherwise the material is saved as the newest recent entry, the entry fragment moves to tab
     * 0, and this fragment removes itself.
     */
    private void downloadMaterial(MaterialBean.Material material, int position) {
        if (entryFragment != null && isAdded()) {
            ARZTCArrayEntry.ResultEntity resultEntity = new ARZTCArrayEntry.ResultEntity();
            resultEntity.setId(material.id);
            resultEntity.setIeId(material.ieId);
            resultEntity.setTitle(material.title);
            resultEntity.setPhotoIcon(material.photoIcon);
            resultEntity.setCode(material.code);
            resultEntity.setHasModel(material.hasModel);
            resultEntity.setIsNew(material.isNew);
            resultEntity.setModelType(material.modelType);
            addCache(resultEntity);
            entryFragment.setSelectTabLayout(0);
            removeFragment(this);
        }
    }

    private void addCache(ARZTCArrayEntry.ResultEntity item) {
        // makeJP records this fragment and item; addCacheSafely reads item back from getArgs
        // rather than from its own parameter.
        JoinPoint joinPoint = Factory.makeJP(addCacheStaticPart, this, this, item);
        addCacheSafely(this, item, joinPoint, SafeInvokeAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void checkStack(ARZTCArrayEntry.ResultEntity item, Stack<ARZTCArrayEntry.ResultEntity> stack) {
        JoinPoint joinPoint = Factory.makeJP(checkStackStaticPart, this, this, item, stack);
        checkStackSafely(this, item, stack, joinPoint, SafeInvokeAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 出现异常时只记录日志
    private static final Object addCacheSafely(MaterialCenterFragment fragment, ARZTCArrayEntry.ResultEntity item,
                                               JoinPoint joinPoint, SafeInvokeAspect aspect,
                                               ProceedingJoinPoint proceedingJoinPoint) {
        // Any Throwable from the body, Errors included, is logged and dropped, so the caller is
        // never told that the stack was not saved; null is returned because the advised method is
        // void.
        try {
            addCacheBody(fragment, (ARZTCArrayEntry.ResultEntity) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeInvokeAspect.TAG, SafeInvokeAspect.getErrorMessage(e));
        }
        return null;
    }

    // 出现异常时只记录日志
    private static final Object checkStackSafely(MaterialCenterFragment fragment, ARZTCArrayEntry.ResultEntity item,
                                                 Stack stack, JoinPoint joinPoint, SafeInvokeAspect aspect,
                                                 ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // args[0] is the item and args[1] the stack; the stack is edited in place, so the
            // caller's stack sees the removal.
            Object[] args = proceedingJoinPoint.getArgs();
            checkStackBody(fragment, (ARZTCArrayEntry.ResultEntity) args[0], (Stack) args[1], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeInvokeAspect.TAG, SafeInvokeAspect.getErrorMessage(e));
        }
        return null;
    }

    private static final void addCacheBody(MaterialCenterFragment fragment, ARZTCArrayEntry.ResultEntity item,
                                           JoinPoint joinPoint) {
        // Example: saved [A, B, C] with item B gives [A, C] after checkStack and then [B, A, C];
        // with a new item D the result is [D, A, B, C]. The item always goes first, the older
        // entries keep their order, and nothing here limits the size.
        Stack<ARZTCArrayEntry.ResultEntity> stack = ARHistroryHelper.readARArrayStack(fragment.baseActivity);
        if (stack == null) {
            stack = new Stack<>();
        }
        Stack<ARZTCArrayEntry.ResultEntity> newStack = new Stack<>();
        // checkStack runs through its own join point and exception catch; if it throws, the
        // earlier copy of the item stays and the item appears twice.
        fragment.checkStack(item, stack);
        newStack.push(item);
        for (ARZTCArrayEntry.ResultEntity resultEntity : stack) {
            // Only the older entries are deselected; the item's flag stays as its builder left it.
            resultEntity.isSelected = false;
            newStack.push(resultEntity);
        }
        ARHistroryHelper.writeARArrayStack(fragment.baseActivity, newStack);
    }

    private static final void checkStackBody(MaterialCenterFragment fragment, ARZTCArrayEntry.ResultEntity item,
                                             Stack stack, JoinPoint joinPoint) {
        // Only the first entry with an equal ieId is removed, and the break stops the loop after
        // the removal. An entry with a null ieId throws NullPointerException, which
        // checkStackSafely logs, and the stack is left as it was.
        for (int i = 0; i < stack.size(); i++) {
            ARZTCArrayEntry.ResultEntity entity = (ARZTCArrayEntry.ResultEntity) stack.get(i);
            if (entity.getIeId().equals(item.getIeId())) {
                stack.remove(i);
                break;
            }
        }
    }

    /**
     * Reached from onClick through ClickAspect and MaterialClickTask; joinPoint is not used here.
     * Reload shows the loading view and repeats the list request, delete asks for confirmation,
     * and the download button steps the state machine.
     */
    static final void dispatchClick(MaterialCenterFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.loading_failure_reload:
                fragment.materialList.addLoadingView(fragment.loadingLayout);
                fragment.loadLanguage();
                break;
            case R.id.material_delete:
                fragment.showClearDialog();
                break;
            case R.id.material_download:
                fragment.handleDownloadClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The closure carries this fragment, the view and the join point; the click reaches
            // dispatchClick only if ClickAspect.aroundClick runs the closure.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            // 点击事件经切面处理后再分发
            aspect.aroundClick(new MaterialClickTask(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow uses generic erasure to throw any Throwable, checked ones included, without
            // wrapping it or declaring it.
            throw rethrow(thrown);
        }
    }

    private void showClearDialog() {
        if (isAdded()) {
            // The "cancell" id carries the clear-cache label and performs the clear, while the
            // "confirm" id carries the cancel label and only closes the dialog.
            final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(hostActivity)
                    .setContentViewId(R.layout.dialog_common)
                    .setText(R.id.dialog_des, getString(R.string.clear_all_material_downloaded_warn))
                    .setIntValue(R.id.dialog_des, Gravity.CENTER)
                    .setText(R.id.cancell, getString(R.string.clear_cache))
                    .setText(R.id.confirm, getString(R.string.cancel))
                    .createAndShow();
            dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAllDownloads();
                    dialog.dismiss();
                }
            });

            dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void clearAllDownloads() {
        // The loading dialog cannot be cancelled, and only the delayed runnable below closes it.
        showLoadingDialog();
        // The stored status map and cached list are erased first; ARDownloadManager removes the
        // downloaded files and reports back through the listener.
        ARHistroryHelper.clearARCompletedMap(hostActivity);
        ARHistroryHelper.clearMaterialResult(hostActivity);
        ARDownloadManager.clearCache(hostActivity, new ARDownloadManager.ClearFinishListener() {
            @Override
            public void OnClearFinishListener() {
                // The Handler binds to the looper of the thread that calls OnClearFinishListener,
                // and the UI reset waits a further 1500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The map is emptied in place and written back empty. A COMPLETE state
                        // drops to WAIT, while DOWNLOADING and PAUSE stay as they are.
                        completedMap.clear();
                        ARHistroryHelper.writeARCompletedMap(hostActivity.getApplicationContext(), completedMap);
                        downloadPosition = 0;
                        if (MaterialDownloadService.STATE.STATE_DOWNLOAD_COMPLETE == downloadState)
                            downloadState = MaterialDownloadService.STATE.STATE_DOWNLOAD_WAIT;
                        refreshDeleteButtonByCache();
                        refreshDownloadButtonText();
                        downloadAdapter.setStatusMap(completedMap);
                        downloadAdapter.setShowBackground(false);
                        dismissLoadingDialog();
                    }
                }, 1500);
            }
        });
    }

    private void handleDownloadClick() {
        // WAIT starts a batch from the first undownloaded material, DOWNLOADING sets the pause
        // flag, PAUSE resumes at downloadPosition, and COMPLETE closes the fragment.
        switch (downloadState) {
            case STATE_DOWNLOAD_WAIT:
                startDownload();
                break;
            case STATE_DOWNLOADING:
                pauseDownloading();
                break;
            case STATE_DOWNLOAD_PAUSE:
                pauseDownload();
                break;
            case STATE_DOWNLOAD_COMPLETE:
                removeFragment(this);
                break;
            default:
                break;
        }
    }

    private void downloadByOnce(int position) {
        // The position is boxed for the join point only; the body receives the original int.
        JoinPoint joinPoint = Factory.makeJP(downloadByOnceStaticPart, this, this, Conversions.intObject(position));
        downloadByOnceWithNetworkCheck(this, position, joinPoint, CheckNetWorkAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    // 检查网络后再执行下载任务
    private static final void downloadByOnceWithNetworkCheck(MaterialCenterFragment fragment, int position,
                                                             JoinPoint joinPoint, CheckNetWorkAspect aspect,
                                                             ProceedingJoinPoint proceedingJoinPoint) {
        // The join point's string form is logged at error level on every call.
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        // A second connectivity check, this one through NetWorkUtils; when offline it shows only a
        // toast and the body is skipped.
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance()))//无网络
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        else
            downloadByOnceBody(fragment, position, proceedingJoinPoint);
    }

    private static final void downloadByOnceBody(MaterialCenterFragment fragment, int position, JoinPoint joinPoint) {
        // Hands the whole list and the start index to the service binder; nothing happens when the
        // fragment is detached or the service is not bound yet.
        if (fragment.isAdded() && fragment.materialController != null)
            fragment.materialController.onMaterialsLoaded(fragment.materials, position);
    }

    private void pauseDownload() {
        // Clears the pause flag and restarts at the saved downloadPosition without recomputing it.
        if (downloadService != null) {
            downloadService.setPaused(false);
        }
        startDownloadAt(downloadPosition);
    }

    private void startDownload() {
        // Unlike the PAUSE branch, the start index is first recomputed from stored statuses.
        loadCompletedMap();
        if (downloadService != null)
            downloadService.setPaused(false);
        startDownloadAt(downloadPosition);
    }

    private void loadCompletedMap() {
        completedMap = ARHistroryHelper.readARCompletedMap(hostActivity.getApplicationContext());
        if (completedMap == null)
            completedMap = new HashMap<>();
        // Picks the first material whose status is 0, with a missing key counting as 0. Example:
        // statuses [2, 2, 0, 1] give index 2. If no material has status 0, downloadPosition keeps
        // its previous value.
        for (int i = 0; i < materials.size(); i++) {
            if (getCompletedStatus(materials.get(i).ieId) == 0) {
                downloadPosition = i;
                break;
            }
        }
    }

    private void pauseDownloading() {
        if (downloadService != null) {
            // Only the flag and the button's look change here; downloadState changes later, when
            // the service callback or syncDownloadState reports the service's state.
            downloadService.setPaused(true);
        }
        downloadAdapter.setShowBackground(false);
        downloadButton.setBackgroundResource(R.drawable.selector_login_button);
        downloadButton.setText(getString(R.string.download_onekey));
    }

    private void startDownloadAt(int position) {
        // Mobile data opens a warning dialog, no network shows a toast, and any other type starts
        // at once.
        String type = NetworkTypeUtils.getNetworkType(hostActivity.getApplicationContext());
        if ("mobile".equals(type)) {
            showMobileWarning();
        } else {
            if ("none".equals(type))
                baseHelper().showToast(getString(R.string.scan_net_wrong));
            else {
                if (entryFragment != null)
                    entryFragment.dataLoaded = false;
                // The tiles' background and the cancel label are set before the download is
                // requested, so the button shows the downloading look even if downloadByOnce then
                // finds no network.
                downloadAdapter.setShowBackground(true);
                downloadButton.setBackgroundResource(R.drawable.shape_login_button_disable);
                downloadButton.setText(getString(R.string.download_cancel));
                downloadByOnce(position);
            }
        }
    }

    private void refreshDownloadButtonText() {
        // getString needs an attached fragment, so nothing is drawn once it is detached; PAUSE
        // looks the same as WAIT.
        if (isAdded())
            switch (downloadState) {
                case STATE_DOWNLOAD_WAIT:
                    downloadButton.setBackgroundResource(R.drawable.selector_login_button);
                    downloadButton.setText(getString(R.string.download_onekey));
                    break;
                case STATE_DOWNLOADING:
                    downloadButton.setBackgroundResource(R.drawable.shape_login_button_disable);
                    downloadButton.setText(getString(R.string.download_cancel));
                    break;
                case STATE_DOWNLOAD_PAUSE:
                    downloadButton.setBackgroundResource(R.drawable.selector_login_button);
                    downloadButton.setText(getString(R.string.download_onekey));
                    break;
                case STATE_DOWNLOAD_COMPLETE:
                    downloadButton.setBackgroundResource(R.drawable.selector_login_button);
                    downloadButton.setText(getString(R.string.download_use));
                    break;
            }
    }

    private void showMobileWarning() {
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(hostActivity)
                .setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, getString(R.string.net_check_warnning))
                .setIntValue(R.id.dialog_des, Gravity.CENTER)
                .setText(R.id.cancell, getString(R.string.download_otherwise))
                .setText(R.id.confirm, getString(R.string.cancel))
                .createAndShow();
        // "Download anyway" starts at the downloadPosition field, not at a passed position, and it
        // changes only the tile background, not the button; downloadByOnce still checks
        // connectivity.
        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAdapter.setShowBackground(true);
                downloadByOnce(downloadPosition);
                dialog.dismiss();
            }
        });

        dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void refreshMaterials(List<MaterialBean.Material> materials) {
        // Recomputes downloadState from stored statuses, then redraws the button to match.
        updateDownloadState(materials);
        refreshDownloadButtonText();
    }

    private void updateDownloadState(List<MaterialBean.Material> materials) {
        // The in-memory map is replaced with the stored one, so progress marks that were never
        // written are lost.
        completedMap = ARHistroryHelper.readARCompletedMap(hostActivity.getApplicationContext());
        if (completedMap == null)
            completedMap = new HashMap<>();
        int done = 0;
        // Only entries with status exactly 2 are counted; null values are skipped.
        for (Integer status : completedMap.values())
            if (status != null && status == 2)
                done++;
        // Only counts of complete entries are compared, so entries for materials that are no longer
        // listed still count toward completion. For example, 5 complete entries against 5 materials
        // gives complete.
        if (materials == null || materials.size() == 0 || (completedMap != null && completedMap != null && done < materials.size()))
            downloadState = MaterialDownloadService.STATE.STATE_DOWNLOAD_WAIT;
        else if (done >= materials.size())
            downloadState = MaterialDownloadService.STATE.STATE_DOWNLOAD_COMPLETE;
    }

    public void updateDownloadProgress(String ieId, String progress) {
        // progress is a whole-number percentage as text; the map gets status 1 in memory only, and
        // a tile is updated only if a view tagged with the ieId is found.
        ArLog.d("updateARDownLoadProgress", "" + progress);
        completedMap.put(ieId, 1);
        View viewWithTag = materialList.findViewWithTag(ieId);
        if (viewWithTag != null) {
            ImageView ivWait = (ImageView) viewWithTag.findViewById(R.id.ivWait);
            PieProgressView viewDownloaing = (PieProgressView) viewWithTag.findViewById(R.id.viewDownloaing);
            ivWait.setVisibility(View.GONE);
            viewDownloaing.setVisibility(View.VISIBLE);
            // Example: "45" becomes 45f and setPercent receives 0.45; a string such as "45.5"
            // throws NumberFormatException.
            float p = Integer.valueOf(progress);
            viewDownloaing.setPercent(p / 100);
            viewWithTag.setSelected(false);
        }

    }

    public void onDownloadResult(String id, String state) {
        // Only the exact text "True" counts as success; any other value, "true" included, marks
        // the material as 0. A null state throws NullPointerException.
        if (state.equals("True")) {
            completedMap.put(id, 2);
            View viewWithTag = materialList.findViewWithTag(id);
            if (viewWithTag != null) {
                ImageView ivWait = (ImageView) viewWithTag.findViewById(R.id.ivWait);
                PieProgressView viewDownloaing = (PieProgressView) viewWithTag.findViewById(R.id.viewDownloaing);
                ImageView ivBg = (ImageView) viewWithTag.findViewById(R.id.ivBg);
                // Success hides every overlay on the tile; failure shows the wait icon again. Both
                // branches save the map and hand it to the adapter.
                ivBg.setVisibility(View.GONE);
                ivWait.setVisibility(View.GONE);
                viewDownloaing.setVisibility(View.GONE);
                viewWithTag.findViewById(R.id.arContentAvatarMask).setVisibility(View.GONE);
            }
            ARHistroryHelper.writeARCompletedMap(hostActivity.getApplicationContext(), completedMap);
        } else {
            completedMap.put(id, 0);
            View viewWithTag = materialList.findViewWithTag(id);
            if (viewWithTag != null) {
                ImageView ivWait = (ImageView) viewWithTag.findViewById(R.id.ivWait);
                PieProgressView viewDownloaing = (PieProgressView) viewWithTag.findViewById(R.id.viewDownloaing);
                ImageView ivBg = (ImageView) viewWithTag.findViewById(R.id.ivBg);
                ivBg.setVisibility(View.GONE);
                ivWait.setVisibility(View.VISIBLE);
                viewDownloaing.setVisibility(View.GONE);
                viewWithTag.findViewById(R.id.arContentAvatarMask).setVisibility(View.GONE);
            }
            ARHistroryHelper.writeARCompletedMap(hostActivity.getApplicationContext(), completedMap);
        }
        downloadAdapter.setStatusMap(completedMap);
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            AppCompatActivity activity = (AppCompatActivity) hostActivity;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss does not throw after the activity has saved its state; in
            // that case the removal is left pending instead of being run at once.
            fragmentManager.beginTransaction()
                    .remove(fragment).commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(fragmentManager))
                fragmentManager.executePendingTransactions();
        }
    }

    private void showLoadingDialog() {
        // The dialog is built on first use and reused afterwards; because it is not cancelable,
        // only dismissLoadingDialog closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(hostActivity, R.style.ActionSheetDialogStyle);
            View view1 = hostActivity.getLayoutInflater().inflate(R.layout.loading_progress, null, false);
            loadingDialog.setContentView(view1);
            loadingDialog.getWindow().setGravity(Gravity.CENTER);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public int getCompletedStatus(String id) {
        // A null map or a missing id gives 0; for example, a map with only {"a": 2} gives 2 for
        // "a" and 0 for "b".
        int result = 0;
        if (completedMap != null && completedMap.containsKey(id))
            result = completedMap.get(id);
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // In DOWNLOADING or COMPLETE the service stays bound and running, so a batch run keeps
        // going after the view closes; in WAIT or PAUSE it is unbound and stopped.
        if (MaterialDownloadService.STATE.STATE_DOWNLOAD_WAIT == downloadState || MaterialDownloadService.STATE.STATE_DOWNLOAD_PAUSE == downloadState) {
            hostActivity.unbindService(this.serviceConnection);
            hostActivity.stopService(serviceIntent);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
