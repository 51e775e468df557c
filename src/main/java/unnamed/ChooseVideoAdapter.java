/*
 * Fills a grid from a list of VideoInfo that the adapter shares with its caller.
 * onCreateViewHolder inflates a cell, and VideoHolder finds its cover and time views once.
 * onBindViewHolder sets the length text and loads the cover from the video file with Glide. It
 * also sets a click listener that reports the video to the listener given to
 * setOnItemClickListener, when one is set.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.gallery.VideoInfo;

/**
 * The video grid of ChooseVideoActivity: a cover and the length of each video; a tap is passed
 * on with the video's path and position.
 */
public class ChooseVideoAdapter extends RecyclerView.Adapter<ChooseVideoAdapter.VideoHolder> {

    public interface OnVideoClickListener {
        void onImageSelect(View view, String path, int position);
    }

    private Context context;
    private ArrayList<VideoInfo> videos;
    private OnVideoClickListener listener;

    public ChooseVideoAdapter(Context context, ArrayList<VideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setOnItemClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        final VideoInfo info = videos.get(position);
        // time is in milliseconds: 125000 gives 125 s and the text 02:05. Minutes are not wrapped
        // into hours, so 3725 s shows as 62:05.
        long seconds = info.time / 1000;
        // Locale.US keeps the digits ASCII whatever the device language.
        holder.time.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        Glide.with(context).load(new File(info.path)).centerCrop().into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder at click time, not taken from the bind,
                    // so it stays right after items move. It is RecyclerView.NO_POSITION once the
                    // item has left the adapter.
                    listener.onImageSelect(v, info.path, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView time;

        VideoHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.choose_video_cover);
            time = (TextView) itemView.findViewById(R.id.choose_video_time);
        }
    }
}
