/*
 * Binds five views of a VideoPreviewActivity layout to the activity's fields and routes clicks on
 * each to its onViewClicked. The constructor finds each required view by id, casts it into the
 * matching target field and keeps the view so unbind can detach its listener. unbind may run only
 * once; after it the target's fields and the stored views are null.
 */
package cn.garretix.sightplus.domain.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import com.calletix.weldevo.commonframe.general.widget.TextureVideoView;

import unnamed.DebouncingClickListener;
import unnamed.BindingUtils;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    private VideoPreviewActivity target;

    private View videoViewView;

    private View videoShareView;

    private View videoFinishView;

    private View videoPlayView;

    private View videoAddArView;

    /**
     * Each of the five views gets a DebouncingClickListener whose doClick passes the clicked view
     * to the same target.onViewClicked, so that one method serves them all.
     */
    public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
        this.target = target;
        View view = BindingUtils.findRequiredView(source, R.id.video_view, "field 'mVideoView' and method 'onViewClicked'");
        target.mVideoView = BindingUtils.castView(view, R.id.video_view, "field 'mVideoView'", TextureVideoView.class);
        // Kept only so unbind can clear its listener.
        this.videoViewView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same find, cast, store and listen steps repeat for the share, finish, play and
        // AR-content views, reusing childView for each.
        View childView = BindingUtils.findRequiredView(source, R.id.video_share, "field 'mVideoShare' and method 'onViewClicked'");
        target.mVideoShare = BindingUtils.castView(childView, R.id.video_share, "field 'mVideoShare'", TextView.class);
        this.videoShareView = childView;
        childView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        childView = BindingUtils.findRequiredView(source, R.id.video_finish, "field 'mVideoFinish' and method 'onViewClicked'");
        target.mVideoFinish = BindingUtils.castView(childView, R.id.video_finish, "field 'mVideoFinish'", ImageView.class);
        this.videoFinishView = childView;
        childView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        childView = BindingUtils.findRequiredView(source, R.id.video_play, "field 'mVideoPlay' and method 'onViewClicked'");
        target.mVideoPlay = BindingUtils.castView(childView, R.id.video_play, "field 'mVideoPlay'", ImageView.class);
        this.videoPlayView = childView;
        childView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        childView = BindingUtils.findRequiredView(source, R.id.ar_content, "field 'mVideoAddAr' and method 'onViewClicked'");
        target.mVideoAddAr = BindingUtils.castView(childView, R.id.ar_content, "field 'mVideoAddAr'", ImageView.class);
        this.videoAddArView = childView;
        childView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the field be cleared first while the target's fields are still
        // reachable.
        VideoPreviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing this before anything else marks the binding as cleared.
            this.target = null;
            target.mVideoView = null;
            target.mVideoShare = null;
            target.mVideoFinish = null;
            target.mVideoPlay = null;
            target.mVideoAddAr = null;
            // Detaching drops the anonymous listeners, each of which captures target.
            this.videoViewView.setOnClickListener(null);
            this.videoViewView = null;
            this.videoShareView.setOnClickListener(null);
            this.videoShareView = null;
            this.videoFinishView.setOnClickListener(null);
            this.videoFinishView = null;
            this.videoPlayView.setOnClickListener(null);
            this.videoPlayView = null;
            this.videoAddArView.setOnClickListener(null);
            this.videoAddArView = null;
        }
    }
}
