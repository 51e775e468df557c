/*
 * Full-screen pager over the recorded videos listed in SceneRecordFragment.recordedVideos, with a
 * position counter, a delete button and an upload button. initView copies that shared list into
 * local path lists and builds a fragment page for each path. Deleting a page removes it from the
 * adapter and from the shared list straight away and records its path. The files themselves are
 * deleted only in onDestroy, which then rescans them and asks the local gallery to reload. Upload
 * opens the new-feed screen for the current path and reports a share-video event through a join
 * point that only logs any failure.
 */
package cn.garretix.sightplus.domain.pregallery;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.model.MimeInfo;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DbManager;
import unnamed.ActionSheetDialog;
import unnamed.EventBus;
import unnamed.EventBusHolder;
import unnamed.FragmentListPagerAdapter;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.PreviewFragment;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.SceneRecordFragment;
import unnamed.ShowDetailRefreshEvent;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;

public class PreViewGalleryActivity extends SwipeBackActivity{

    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.countText)
    TextView mCountText;
    @BindView(R.id.deleteBtn)
    ImageButton mDeleteBtn;
    @BindView(R.id.backBtn)
    ImageButton mBackBtn;
    @BindView(R.id.uploadBtn)
    TextView mUploadBtn;

    /**
     * Paths whose pages were removed; the files are deleted only when the activity is destroyed.
     */
    private ArrayList<String> deletedPaths = new ArrayList<>();
    /**
     * Mirrors imagePaths at start so a page index maps to the same path when removePage records
     * what was deleted.
     */
    private ArrayList<String> displayPaths = new ArrayList<>();
    /**
     * Backing list handed to the pager adapter; refreshImagePaths fills it from the shared
     * recorded list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private PreviewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_gallery);
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Registered so onEventMainThread can receive ShowDetailRefreshEvent; onDestroy
        // unregisters it.
        EventBusHolder.mainBus.register(this);
        refreshImagePaths();
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), imagePaths);
        // Total captured once here; the page-change listener keeps using this value, while the
        // delete handler writes its own text from the adapter count.
        final int count = imagePaths.size();

        mCountText.setText("1/"+count);
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so page 0 of 4 shows "1/4".
                mCountText.setText((position+1) +"/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({ R.id.viewpager, R.id.countText, R.id.deleteBtn, R.id.backBtn, R.id.uploadBtn })
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.deleteBtn:
                showDeleteDialog();
                break;
            case R.id.uploadBtn:
                // Reads the path at the pager's current position; getPath returns null when the
                // list is empty.
                NavigateUtils.navigateToNewFeed(this, 1, pagerAdapter.getPath(mViewpager.getCurrentItem()));
                trackShareVideo();
                break;
        }
    }

    // Woven method: routes through the safe aspect, which runs the tracking body
    private void trackShareVideo(){
        // Builds the runtime join point from the static part set up in the static block, with this
        // activity as both this and target.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(shareVideoJoinPoint, this, this);
        trackShareVideoAround(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static JoinPoint.StaticPart shareVideoJoinPoint;

    static {
        // Runs once at class load, so shareVideoJoinPoint is set before any trackShareVideo call.
        initAspectPoints();
    }

    private static void initAspectPoints(){
        JoinPointFactory factory = new JoinPointFactory("PreViewGalleryActivity.java", PreViewGalleryActivity.class);
        shareVideoJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("2", "trackShareVideoClick", "cn.garretix.sightplus.domain.pregallery.PreViewGalleryActivity", "", "", "", "void"), 123);
    }

    // Runs the tracking body and only logs any failure
    private static final Object trackShareVideoAround(PreViewGalleryActivity preViewGalleryActivity, JoinPoint joinPoint,
                                                      SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint){
        try {
            // The returned signature is not used; the reporting call below does the work.
            proceedingJoinPoint.getSignature();
            reportShareVideo(preViewGalleryActivity, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
        }
        return null;
    }

    private static final void reportShareVideo(PreViewGalleryActivity preViewGalleryActivity, JoinPoint joinPoint){
        //友盟统计
        HashMap<String, String> map1 = new HashMap<>();
        // Looks up the stored media record for the path shown now; if there is none, the events
        // below are sent with an empty map.
        MimeInfo mimeInfo1 = DbManager.getInstance(preViewGalleryActivity.getApplicationContext()).getMimeInfo(preViewGalleryActivity.pagerAdapter.getPath(preViewGalleryActivity.mViewpager.getCurrentItem()));
        if(mimeInfo1 != null){
            map1.put("ieid", mimeInfo1.getIeId());
        }
        // The same share-video event goes to three sinks: this agent, StatisticsApi and the
        // tracker below.
        MobclickAgent.onEvent(preViewGalleryActivity.getApplicationContext(), DataTrackConstants.ShareVideo, map1);
        StatisticsApi.logEventWithMap(preViewGalleryActivity.getApplicationContext(), DataTrackConstants.ShareVideo, "click", map1);
        Map<String, String> eventTracker = new HashMap<>();
        if(mimeInfo1 != null){
            eventTracker.put("ieid", mimeInfo1.getIeId());
        }
        // Uses a separate map with the same content; the tracker result goes to the default
        // request callback.
        TrackerBuilder.create().eventTracker().track(DataTrackConstants.ShareVideo , eventTracker).send(RequestCallbackFactory.defaultCallback());
    }

    /**
     * Shows a confirm/cancel sheet; only confirm removes the page, and either button dismisses the
     * sheet.
     */
    private void showDeleteDialog(){
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, getString(R.string.sure_delete))
                .setText(R.id.cancell, getString(R.string.cancel))
                .setText(R.id.confirm, getString(R.string.ok))
                .setCancelable(true)
                .createAndShow();
        dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mViewpager.getCurrentItem();
                // Normal branch needs more than one page, an index inside the adapter and a
                // non-empty shared list. For example, with 3 pages and index 1, page 1 is removed
                // and the text becomes the new current position + 1 over 2.
                if(pagerAdapter.getCount() > 1 && pagerAdapter.getCount() > index && SceneRecordFragment.recordedVideos.size() > 0) {
                    pagerAdapter.removePage(index);
                    // Keeps the shared list in step with the pager; removing the same index works
                    // only while both lists hold the same order.
                    SceneRecordFragment.recordedVideos.remove(index);
                    mCountText.setText(mViewpager.getCurrentItem()+1 + "/" + pagerAdapter.getCount());
                } else {
                    ArLog.d(TAG, "index: " + index);
                    // Last-page path: with one page at index 0, the page is removed, the counter
                    // is cleared and the screen closes.
                    if(pagerAdapter.getCount() > 0 && pagerAdapter.getCount() > index) {
                        pagerAdapter.removePage(index);
                        SceneRecordFragment.recordedVideos.remove(index);
                    }
                    mCountText.setText("");
                    onBackPressed();
                }

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Pager adapter whose pages are PreviewFragments built from path strings; removePage also
     * books the removed path for deletion.
     */
    class PreviewPagerAdapter extends FragmentListPagerAdapter<String>{
        List<String> paths;
        private FragmentManager fragmentManager;

        public PreviewPagerAdapter(FragmentManager fm, List<String> data) {
            super(fm, data);
            paths = data;
            fragmentManager = fm;
        }

        public String getPath(int i){
            // Null or empty list gives null; otherwise an index out of range throws from List.get.
            if(paths == null || paths.size() == 0)
                return null;

            return paths.get(i);
        }
        @Override
        public Fragment createFragment(String data, int position) {
            return PreviewFragment.create(position, data);
        }

        @Override
        public void removePage(int position) {
            // Records the path before the base class drops the page, so onDestroy knows which file
            // to delete.
            deletedPaths.add(displayPaths.get(position));
            displayPaths.remove(position);
            super.removePage(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.mainBus.unregister(this);
        // Deletes only files that still exist; for each one, the media scanner is asked to rescan
        // the path and the gallery is flagged to reload.
        for(String s : deletedPaths){
            File file = new File(s);
            if(file.exists()){
                file.delete();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, null);
                SceneRecordFragment.reloadGallery = true;
            }
        }

        // Posted whenever any page was removed, even if its file was already gone.
        if(deletedPaths.size() > 0){
            EventBus.getInstance().post("UPDATE_LOCAL_GALLERY", "");
        }
    }

    /**
     * Resets both lists from the shared recorded list, so they start equal and index-aligned.
     */
    public ArrayList<String> refreshImagePaths(){
        imagePaths.clear();
        displayPaths.clear();
        imagePaths.addAll(SceneRecordFragment.recordedVideos);
        displayPaths.addAll(imagePaths);

        return imagePaths;
    }

    public void onEventMainThread(ShowDetailRefreshEvent event) {
        // Empties the shared recorded list before closing, so no stale videos remain for the next
        // preview.
        SceneRecordFragment.recordedVideos.clear();
        finish();
    }
}
