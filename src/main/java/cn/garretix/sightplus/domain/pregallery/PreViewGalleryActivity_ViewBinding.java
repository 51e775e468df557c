/*
 * Binds PreViewGalleryActivity's five views by id and routes their clicks to its onClick. The
 * constructor looks up each view, casts it into the activity field and attaches a debouncing click
 * listener, keeping the view so unbind can detach it later. unbind clears the activity fields and
 * listeners and may be called only once.
 */
package cn.garretix.sightplus.domain.pregallery;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewUtils;

public class PreViewGalleryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private PreViewGalleryActivity target;

    /**
     * Views kept only so unbind can remove their click listeners.
     */
    private View viewpagerView;
    private View countTextView;
    private View deleteBtnView;
    private View backBtnView;
    private View uploadBtnView;

    public PreViewGalleryActivity_ViewBinding(final PreViewGalleryActivity target, View source) {
        this.target = target;

        View view;
        // A missing required view fails here, and the message names the field and method it was
        // meant for.
        view = ViewUtils.findRequiredView(source, R.id.viewpager, "field 'mViewpager' and method 'onClick'");
        target.mViewpager = ViewUtils.castView(view, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        // Each listener forwards to the activity's single onClick, which switches on the view id;
        // the debouncing base class screens out rapid repeated clicks.
        viewpagerView = view;
        ((View) view).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View BindId0) {
                target.onClick(BindId0);
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.countText, "field 'mCountText' and method 'onClick'");
        target.mCountText = ViewUtils.castView(view, R.id.countText, "field 'mCountText'", TextView.class);
        countTextView = view;
        ((View) view).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View BindId0) {
                target.onClick(BindId0);
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.deleteBtn, "field 'mDeleteBtn' and method 'onClick'");
        target.mDeleteBtn = ViewUtils.castView(view, R.id.deleteBtn, "field 'mDeleteBtn'", ImageButton.class);
        deleteBtnView = view;
        ((View) view).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View BindId0) {
                target.onClick(BindId0);
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.backBtn, "field 'mBackBtn' and method 'onClick'");
        target.mBackBtn = ViewUtils.castView(view, R.id.backBtn, "field 'mBackBtn'", ImageButton.class);
        backBtnView = view;
        ((View) view).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View BindId0) {
                target.onClick(BindId0);
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.uploadBtn, "field 'mUploadBtn' and method 'onClick'");
        target.mUploadBtn = ViewUtils.castView(view, R.id.uploadBtn, "field 'mUploadBtn'", TextView.class);
        uploadBtnView = view;
        ((View) view).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View BindId0) {
                target.onClick(BindId0);
            }
        });
    }

    @Override
    public void unbind() {
        PreViewGalleryActivity localTarget = target;
        // A second unbind finds target already null and throws.
        if (localTarget == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        localTarget.mViewpager = null;
        localTarget.mCountText = null;
        localTarget.mDeleteBtn = null;
        localTarget.mBackBtn = null;
        localTarget.mUploadBtn = null;
        // Listeners are removed so the views no longer call back into the activity.
        viewpagerView.setOnClickListener(null);
        viewpagerView = null;
        countTextView.setOnClickListener(null);
        countTextView = null;
        deleteBtnView.setOnClickListener(null);
        deleteBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        uploadBtnView.setOnClickListener(null);
        uploadBtnView = null;
    }
}
