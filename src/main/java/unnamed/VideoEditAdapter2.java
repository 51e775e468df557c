/*
 * Shows extracted video frames as a horizontal strip in a RecyclerView. Frames are appended one at
 * a time through addVideo, and each holder forces its thumbnail to the width given at
 * construction. Each bind loads the frame's file path with Glide.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garretix.sightplus.domain.gallery.VideoInfo;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;

public class VideoEditAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Grows only through addVideo. Positions match insertion order.
     */
    private List<VideoInfo> videos = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private int itemWidth;

    public VideoEditAdapter2(Context context, int itemWidth) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.item_video_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder videoHolder = (VideoViewHolder) holder;
        VideoInfo video = videos.get(position);
        Glide.with(context).load("file://" + video.path).into(videoHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void addVideo(VideoInfo video) {
        videos.add(video);
        // Notifies just the new last slot, so existing items are not rebound.
        this.notifyItemInserted(videos.size() - 1);
    }

    /**
     * Non-static so it can read the adapter's itemWidth.
     */
    final class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.id_image);
            // The cast requires the thumbnail's parent in item_video_edit to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
            layoutParams.width = itemWidth;
            thumbnail.setLayoutParams(layoutParams);
        }
    }
}
