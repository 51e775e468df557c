/*
 * Shows one topic item as a muted video row with a preview image, title, text, new badge and
 * collect button. bind stores the item, loads the preview, sets up the player and shows the start
 * button. Tapping start hides this row's preview and start button and begins playback. The static
 * lastStartButton and lastPreviewImage are shared by every instance, so starting one row restores
 * the start button and preview of the row started before it. When a video finishes, its own start
 * button and preview come back.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garretix.sightplus.R;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import unnamed.EmptyVideoPlayCallback;
import com.bumptech.glide.Glide;
import unnamed.ItemListener;

public class OtherTabViewHolder extends ItemListener.BaseHolder<SpecialListModel.ResultEntity.ItemsEntity> {

    @BindView(R.id.special_progress)
    ProgressBar specialProgress;
    @BindView(R.id.special_video)
    StandardGSYVideoPlayer specialVideo;
    @BindView(R.id.special_no_video)
    LinearLayout specialNoVideo;
    @BindView(R.id.special_title)
    TextView specialTitle;
    @BindView(R.id.special_new)
    ImageView specialNew;
    @BindView(R.id.special_play)
    Button specialPlay;
    @BindView(R.id.special_detail)
    TextView specialDetail;
    @BindView(R.id.special_collection)
    ImageButton specialCollection;
    @BindView(R.id.special_video_pre)
    ImageView specialVideoPre;
    @BindView(R.id.special_video_start)
    ImageButton specialVideoStart;

    SpecialListModel.ResultEntity.ItemsEntity item;
    ItemListener listener;

    /**
     * Static, so shared by every holder. They hold the views of the most recently started row and
     * are never cleared, so those views stay referenced.
     */
    static View lastStartButton;
    static View lastPreviewImage;


    @OnClick(R.id.special_collection)
    void collectClick() {
        // Flips the item's flag and mirrors it on the button, so the view follows the model.
        if (null != item) {
            item.isSelected = !item.isSelected;
        }
        specialCollection.setSelected(item.isSelected);
    }

    @OnClick(R.id.special_video_start)
    void controlPlayer() {
        // The previous row is restored first. If it is this same row, its views are shown and then
        // hidden again right below.
        if (lastStartButton != null && lastPreviewImage != null) {
            lastStartButton.setVisibility(View.VISIBLE);
            lastPreviewImage.setVisibility(View.VISIBLE);
        }
        specialVideoStart.setVisibility(View.GONE);
        specialVideoPre.setVisibility(View.GONE);
        specialVideo.startPlayLogic();
        // Recorded so that the next start, from any row, can restore these views.
        lastStartButton = specialVideoStart;
        lastPreviewImage = specialVideoPre;
    }

    @Override
    public void bind(SpecialListModel.ResultEntity.ItemsEntity item, ItemListener listener, Context context, int itemPosition) {
        this.item = item;
        this.listener = listener;

        Glide.with(context)
                .load(item.getPhoto())
                .placeholder(R.color.green)
                .error(R.color.green)
                .into(specialVideoPre);

        // Preview and start button are shown again on each bind, because they may have been hidden
        // while an earlier item played in this holder.
        specialVideoPre.setVisibility(View.VISIBLE);
        specialVideoStart.setVisibility(View.VISIBLE);

        specialTitle.setText(item.getTitle());
        specialDetail.setText(item.getContent());
        specialCollection.setSelected(item.isSelected);
        specialVideo.setUp(item.getVideo(), true, null, "");

        initPlayer();

        // Only an isNew of "1" shows the badge. A null isNew throws here, after the player has
        // already been set up.
        if (item.isNew.equals("1")) {
            specialNew.setVisibility(View.VISIBLE);
        } else {
            specialNew.setVisibility(View.GONE);
        }
    }

    private void initPlayer() {
        specialVideo.setLockLand(true);
        specialVideo.setRotateViewAuto(true);
        specialVideo.setSelected(true);
        // The show type is set on the static GSYVideoType, so it affects every player, not only
        // this one.
        GSYVideoType.setShowType(4);
        specialVideo.setLooping(false);
        specialVideo.setIsTouchWiget(false);
        specialVideo.setIsTouchWigetFull(false);
        specialVideo.setNeedLockFull(false);
        // The volume is set to zero on the shared GSYVideoManager player, which mutes that player
        // for all rows.
        GSYVideoManager.instance().getMediaPlayer().setVolume(0, 0);
        specialVideo.setStandardVideoAllCallBack(new EmptyVideoPlayCallback() {
            @Override
            public void onInfo(int what, int extra) {
                super.onInfo(what, extra);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // On completion, the start button and preview come back so the row can be started
                // again.
                specialVideoStart.setVisibility(View.VISIBLE);
                specialVideoPre.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
            }
        });
    }
}
