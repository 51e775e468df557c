/*
 * Binds the views of an OtherTabViewHolder from an inflated layout and releases them again. The
 * constructor looks up each required view by its id and stores it in the holder's fields. It also
 * attaches click listeners, so taps on the start button call controlPlayer and taps on the
 * collection button call collectClick. The two clickable views are also kept in this object so
 * that unbind can detach their listeners later. unbind nulls every bound field and removes both
 * listeners, and it can succeed only once per binding.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import unnamed.BindingClickListener;
import unnamed.BindingUtils;

public class OtherTabViewHolder_ViewBinding implements Unbinder {
    private OtherTabViewHolder target;

    private View playButtonView;
    private View collectButtonView;

    public OtherTabViewHolder_ViewBinding(OtherTabViewHolder target, View view) {
        this.target = target;

        target.specialVideoPre = BindingUtils.findRequiredViewAsType(view, R.id.special_video_pre, "field 'specialVideoPre'", ImageView.class);
        target.specialProgress = BindingUtils.findRequiredViewAsType(view, R.id.special_progress, "field 'specialProgress'", ProgressBar.class);
        target.specialNoVideo = BindingUtils.findRequiredViewAsType(view, R.id.special_no_video, "field 'specialNoVideo'", LinearLayout.class);
        // The start button is looked up once as a plain View and then cast, so one reference
        // serves as the holder field, the stored playButtonView and the listener's host.
        View view2 = BindingUtils.findRequiredView(view, R.id.special_video_start, "field 'specialVideoStart' and method 'controlPlayer'");
        target.specialVideoStart = BindingUtils.castView(view2, R.id.special_video_start, "field 'specialVideoStart'", ImageButton.class);
        playButtonView = view2;
        // The listener captures the constructor's target parameter, not this.target, so clearing
        // the field in unbind does not stop it calling controlPlayer; only removing the listener
        // drops that reference.
        view2.setOnClickListener(new BindingClickListener() {

            @Override
            public void doClick(View p0) {
                target.controlPlayer();
            }
        });
        target.specialVideo = BindingUtils.findRequiredViewAsType(view, R.id.special_video, "field 'specialVideo'", StandardGSYVideoPlayer.class);
        target.specialTitle = BindingUtils.findRequiredViewAsType(view, R.id.special_title, "field 'specialTitle'", TextView.class);
        target.specialNew = BindingUtils.findRequiredViewAsType(view, R.id.special_new, "field 'specialNew'", ImageView.class);
        target.specialDetail = BindingUtils.findRequiredViewAsType(view, R.id.special_detail, "field 'specialDetail'", TextView.class);
        // Same pattern as the start button: one lookup, kept both as the typed holder field and as
        // collectButtonView for detaching in unbind.
        View view3 = BindingUtils.findRequiredView(view , R.id.special_collection, "field 'specialCollection' and method 'collectClick'");
        target.specialCollection = BindingUtils.castView(view3, R.id.special_collection, "field 'specialCollection'", ImageButton.class);
        collectButtonView = view3;
        view3.setOnClickListener(new BindingClickListener() {

            @Override
            public void doClick(View p0) {
                target.collectClick();
            }
        });
        target.specialPlay = BindingUtils.findRequiredViewAsType(view, R.id.special_play, "field 'specialPlay'", Button.class);
    }

    @Override
    public void unbind() {
        OtherTabViewHolder target = this.target;
        // this.target is cleared before anything else, so a second unbind fails here instead of
        // calling methods on the already nulled button fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.specialVideoPre = null;
        target.specialProgress = null;
        target.specialNoVideo = null;
        target.specialVideoStart = null;
        target.specialVideo = null;
        target.specialTitle = null;
        target.specialNew = null;
        target.specialDetail = null;
        target.specialCollection = null;
        target.specialPlay = null;

        // Listeners are removed as well as fields nulled, because each listener still holds the
        // holder and would keep it reachable from the view.
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        collectButtonView.setOnClickListener(null);
        collectButtonView = null;
    }
}
