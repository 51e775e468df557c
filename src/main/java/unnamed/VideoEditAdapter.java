/*
 * RecyclerView adapter that shows frame thumbnails, each loaded with Glide from the local file in
 * a VideoEditInfo path. Items are appended one at a time through addVideo. Every thumbnail is set
 * to the item width given at construction. Taps on a thumbnail go to the optional click listener
 * together with the item's position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garretix.sightplus.domain.extract.VideoEditInfo;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class VideoEditAdapter extends RecyclerView.Adapter<VideoEditAdapter.VideoItemHolder> {
    /**
     * Owned by the adapter and only ever appended to, so positions that are already bound never
     * shift.
     */
    private List<VideoEditInfo> videoInfos = new ArrayList<>();
    private int itemWidth;
    private Context context;

    public VideoEditAdapter(Context context,int itemWidth) {
        this.context=context;
        this.itemWidth=itemWidth;
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_edit_item,parent,false);
        VideoItemHolder itemHolder = new VideoItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final VideoItemHolder holder, final int position) {
        Glide.with(context).load("file://" + videoInfos.get(position).path).placeholder(R.color.lightgray).into(holder.thumbnail);
        // The listener uses the position captured at bind time, which stays correct because items
        // are only appended; with no listener set, taps are ignored.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position, videoInfos.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoInfos.size();
    }

    final class VideoItemHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        VideoItemHolder(View itemView) {
            super(itemView);
            thumbnail=(ImageView)itemView.findViewById(R.id.id_image);
            // 根据item实际需要的宽度进行调整
            LinearLayout.LayoutParams thumbnailLayout=(LinearLayout.LayoutParams)thumbnail.getLayoutParams();
            thumbnailLayout.width=itemWidth;
            thumbnail.setLayoutParams(thumbnailLayout);
        }
    }

    public void addVideo(VideoEditInfo videoEditInfo) {
        videoInfos.add(videoEditInfo);
        // Only the new last position is announced, so existing items are not rebound.
        notifyItemInserted(videoInfos.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null stops click reports.
        itemClickListener=listener;
    }

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index, VideoEditInfo file);
    }
}
