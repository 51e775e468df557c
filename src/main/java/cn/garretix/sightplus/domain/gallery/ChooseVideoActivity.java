/*
 * Lets the user pick a local video. initRecyclerView starts a CursorLoader over the external video
 * store, sorted newest first, and loadVideoCursor turns each row into a VideoInfo. LoadVideosTask
 * then fills in a missing size or length from the file in the background and keeps only videos at
 * least 720 in both width and height. The kept list replaces the contents of mVideoList, the list
 * the grid adapter was built with, and the adapter is notified. A tap on a grid item goes through
 * onImageSelect to onImageSelectBody, which sends the video to preview or edit, or shows a dialog,
 * depending on its duration.
 */
package cn.garretix.sightplus.domain.gallery;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.widget.recyclerview.view.WrapRecyclerView;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;

import unnamed.ActionSheetDialog;
import unnamed.ArgBoxer;
import unnamed.AspectManager;
import unnamed.ChooseVideoAdapter;
import unnamed.ChooseVideoInvoker;
import unnamed.GridSpacingDecoration;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.VideoInfo2;

public class ChooseVideoActivity extends SwipeBackActivity implements ChooseVideoAdapter.OnVideoClickListener {

    /**
     * Filled once by the static initializer and reused for every onImageSelect join point.
     */
    private static JoinPoint.StaticPart onImageSelectStaticPart = null;

    /**
     * These three views are assigned by ChooseVideoActivity_ViewBinding when ButterKnife.bind
     * runs, and unbind sets them back to null.
     */
    @BindView(R.id.image_list_rv)
    WrapRecyclerView mImageList;
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    private ChooseVideoAdapter mAdapter;
    /**
     * Handed to ChooseVideoAdapter in initRecyclerView; after that, updateVideoList only changes
     * it in place with clear and addAll.
     */
    private ArrayList<VideoInfo> mVideoList = new ArrayList<>();

    /**
     * Set by ButterKnife.bind in initView; onDestroy unbinds it only if it was set.
     */
    private Unbinder mUnbinder;

    static {
        initJoinPoints();
    }

    // Describes onImageSelect for the aspect that wraps the item click
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("ChooseVideoActivity.java", ChooseVideoActivity.class);
        // The signature lists the declaring class, parameter types and names, and return type of
        // onImageSelect as it is declared below, so changing that method's parameters means
        // changing these strings too.
        onImageSelectStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onImageSelect", "cn.garretix.sightplus.domain.gallery.ChooseVideoActivity",
                        "android.view.View:java.lang.String:int", "view:path:position", "", "void"), 199);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video);
    }

    @Override
    protected void initView() {
        // Binding has to come first because initLoadingViews and initRecyclerView both read the
        // bound views.
        mUnbinder = ButterKnife.bind(this);

        initListeners();

        initLoadingViews();

        initRecyclerView();
    }

    private void initListeners() {

    }

    private void initLoadingViews() {
        mImageList.addLoadingView(mLoadingLayout);
        mImageList.addEmptyView(mEmptyLayout);
    }

    protected void initRecyclerView() {
        mAdapter = new ChooseVideoAdapter(this, mVideoList);
        mAdapter.setOnItemClickListener(this);
        mImageList.setLayoutManager(new GridLayoutManager(this, 3));
        mImageList.addItemDecoration(new GridSpacingDecoration(5));
        mImageList.setAdapter(mAdapter);

        // Loading starts only after mAdapter is created and attached, so updateVideoList always
        // has an adapter to notify. initLoader reuses the existing loader if the LoaderManager
        // already holds one with id 33.
        getLoaderManager().initLoader(33, null, mLoaderCallbacks);
    }

    /**
     * 加载本地所有视频的Loader回调接口
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // loadVideoCursor and the sort order depend on these positions: 0 path, 1 duration, 2 id,
        // 3 date taken (the sort key), 4 height, 5 width. Reordering the array changes what each
        // field receives.
        final String[] sProjection = { MediaStore.Images.ImageColumns.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.WIDTH};

        // 实现LoaderCallbacks<Cursor>接口
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // 生成Loader
            return new CursorLoader(ChooseVideoActivity.this,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    sProjection, null, null,
                    sProjection[3] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            loadVideoCursor(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        // Called on the main thread with the loader's cursor. It copies every row into a new list
        // and hands that list to LoadVideosTask, so mVideoList itself is not changed here.
        public void loadVideoCursor(Loader<Cursor> loader, Cursor data) {
            // A null cursor returns early, leaving mVideoList and the adapter as they
            // were.
            if(null == data) return ;

            ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();

            while (data.moveToNext()) {
                VideoInfo info = new VideoInfo();
                // Column indices are looked up again for each row; getColumnIndexOrThrow throws if
                // a projected column is missing from the cursor.
                int pathIndex = data.getColumnIndexOrThrow(sProjection[0]);
                info.path = data.getString(pathIndex);
                int idIdx = data.getColumnIndexOrThrow(sProjection[2]);
                info.id = data.getLong(idIdx);
                int timeIdx = data.getColumnIndexOrThrow(sProjection[1]);
                info.time = data.getLong(timeIdx);
                int widthIdx = data.getColumnIndexOrThrow(sProjection[5]);
                info.width = data.getInt(widthIdx);
                int heightIdx = data.getColumnIndexOrThrow(sProjection[4]);
                info.height = data.getInt(heightIdx);

                list.add(info);
            }

            // A new task is created for each load because an AsyncTask instance can only be
            // executed once.
            new LoadVideosTask(list).execute();
        }
    };

    /**
     * doInBackground fills in missing data and filters the rows off the main thread; onPostExecute
     * then publishes the result to the grid on the main thread.
     */
    class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {
        private ArrayList<VideoInfo> mVideos;

        public LoadVideosTask(ArrayList<VideoInfo> videos) {
            mVideos = videos;
        }

        @Override
        protected ArrayList<VideoInfo> doInBackground(Void... params) {
            return filterVideos(params);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoInfo> videoInfos) {
            updateVideoList(videoInfos);
        }

        /**
         * Returns null when no list was given; otherwise returns a new list of the kept videos in
         * cursor order. Width and height are read from the file only when both are 0, and the
         * duration is read again only when it is 0. A video is kept only if both sides are at
         * least 720: 1280x720 is kept, 1280x719 is dropped.
         */
        protected ArrayList<VideoInfo> filterVideos(Void... params) {
            ArrayList<VideoInfo> videos = null;
            if (null != mVideos) {
                videos = new ArrayList<>();

                // An exception inside this try, for example from VideoInfo2, ends the whole loop,
                // and the videos added before it are still returned.
                try {
                    for (int i=0; i<mVideos.size(); i++) {
                        VideoInfo info = mVideos.get(i);
                        if (info.width==0 && info.height==0) {
                            VideoInfo2 videoMetadata = new VideoInfo2(info.path);
                            info.width = videoMetadata.getWidth();
                            info.height = videoMetadata.getHeight();
                        }
                        if (info.time==0) {
                            ArLog.d(TAG, "video length is 0,begin re-get");
                            VideoInfo2 videoMetadata = new VideoInfo2(info.path);
                            String time = videoMetadata.getDurationString();
                            // Long.parseLong throws on a null or non-numeric duration; such a
                            // video is skipped and the loop goes on with the rest.
                            try {
                                info.time = Long.parseLong(time);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                continue;
                            }
                            ArLog.d(TAG, "re-get length is " + time);
                        }
                        if (info.width < 720 || info.height < 720) continue;
                        videos.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return videos;
        }

        /**
         * A null result leaves mVideoList unchanged, but the adapter is notified either way.
         */
        protected void updateVideoList(ArrayList<VideoInfo> videos) {
            super.onPostExecute(videos);

            if (null != videos) {
                mVideoList.clear();
                mVideoList.addAll(videos);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    // 点击跳到剪辑或者编辑界面
    public static final void onImageSelectBody(ChooseVideoActivity activity, View view, String path, int position,
                                               JoinPoint joinPoint) {
        // Reads the duration from the file again and routes by it: below 16000 opens the preview,
        // 16000 through 60000 inclusive opens the editor, and anything longer shows
        // showVideoTooBigDialog. For example, 30000 goes to the editor and 60001 to the dialog. A
        // null or empty duration does nothing, and a non-numeric one is only logged.
        try {
            String time = new VideoInfo2(path).getDurationString();
            if (!TextUtils.isEmpty(time)) {
                long length = Long.valueOf(time);
                if (length < 16000L) {
                    NavigateUtils.navigateToVideoPreview(activity, path);
                } else
                    if (length >= 16000L && length <= 60000L) {
                    NavigateUtils.navigateToVideoEdit(activity, path);
                } else {
                    activity.showVideoTooBigDialog();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // The click is passed through the aspect, which then runs onImageSelectBody
    @Override
    public void onImageSelect(View view, String path, int position) {
        // Any Throwable from the aspect chain, checked or not, is rethrown unchanged through
        // sneakyThrow.
        try {
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onImageSelectStaticPart, this, this,
                    new Object[]{view, path, ArgBoxer.intObject(position)});
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, view, path, ArgBoxer.intObject(position), joinPoint};
            aspectManager.around(new ChooseVideoInvoker(args).linkJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Shows a one-button sheet at 90% of the width; its confirm button only dismisses it.
     */
    private void showVideoTooBigDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_one_button)
                .setWidthRatio(0.9f)
                .setText(R.id.dialog_des, getString(R.string.video_size_too_big))
                .setText(R.id.dialo_confirm, getString(R.string.yes))
                .createAndShow();
        dialog.setClickListener(R.id.dialo_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The click is wired up by ChooseVideoActivity_ViewBinding; cancel closes the picker.
     */
    @OnClick({R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // mUnbinder is still null if initView never ran.
        if(null != mUnbinder) {
            mUnbinder.unbind();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 111 closes the picker, whatever resultCode is.
        if (requestCode == 111) {
            ChooseVideoActivity.this.finish();
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
