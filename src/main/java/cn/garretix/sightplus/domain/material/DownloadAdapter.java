/*
 * Shows a list of materials in a RecyclerView. Each row comes from item_material_download and its
 * views are set up through MaterialHolder. A row's icons depend on two things: statusMap, which is
 * keyed by ieId, and the adapter-wide showBackground flag. A tap on the row's container goes to
 * the registered OnItemClickListener, which gets the material and the row position.
 * setShowBackground redraws every row at once. setStatusMap only swaps the map, so rows change the
 * next time they are bound.
 */
package cn.garretix.sightplus.domain.material;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garretix.sightplus.R;
import de.hdodenhof.circleimageview.CircleImageView;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.widget.PieProgressView;

import java.util.HashMap;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter
{
    private final Context context;
    private final List<MaterialBean.Material> materials;
    private HashMap<String, Integer> statusMap;
    private boolean showBackground;
    private OnItemClickListener listener;

    public DownloadAdapter(Context context, List<MaterialBean.Material> materials, HashMap<String, Integer> statusMap)
    {
        // Only the application context is kept, so the adapter holds no reference to the caller's
        // context, which may be short-lived. This same context is used both for inflating rows and
        // for image loading.
        this.context = context.getApplicationContext();
        this.materials = materials;
        this.statusMap = statusMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_material_download, parent, false);
        MaterialHolder holder = new MaterialHolder(itemView);
        ArLog.d("DownloadAdapter","onCreateViewHolder");
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((MaterialHolder) holder).bind(materials.get(position), position, statusMap, context);
        ArLog.d("DownloadAdapter", "onBindViewHolder");
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows, so onBindViewHolder is never reached and materials.get
        // is never called on null.
        return materials == null? 0: materials.size();
    }

    /**
     * No notify call is made here. Rows already on screen keep the old wait and background icons
     * until they are rebound or the caller notifies the adapter.
     */
    public void setStatusMap(HashMap<String, Integer> statusMap)
    {
        this.statusMap = statusMap;
    }

    /**
     * Every row is rebound, because each row's ivBg visibility is read from this flag inside bind.
     */
    public void setShowBackground(boolean showBackground)
    {
        this.showBackground = showBackground;
        notifyDataSetChanged();
    }

    public boolean isShowBackground()
    {
        return showBackground;
    }

    public void setOnItemClickListener(OnItemClickListener l)
    {
        this.listener = l;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View v, MaterialBean.Material material, int position);
    }

    /**
     * This is an inner class, not a static one. That lets bind read the adapter's current
     * showBackground value and lets the click handler read listener when the tap happens.
     */
    class MaterialHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.arContentAvatar)
        CircleImageView arContentAvatar;
        @BindView(R.id.arContentAvatarMask)
        CircleImageView  arContentAvatarMask;
        @BindView(R.id.ivWait)
        ImageView        ivWait;
        @BindView(R.id.viewDownloaing)
        PieProgressView  viewDownloaing;
        @BindView(R.id.ivNew)
        ImageView        ivNew;
        @BindView(R.id.ivBg)
        ImageView        ivBg;
        @BindView(R.id.container)
        LinearLayout     container;

        MaterialHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(final MaterialBean.Material material, final int position, HashMap<String, Integer> statusMap, Context context)
        {
            // The tag is set again on every bind, because a recycled holder may have shown a
            // different material before.
            container.setTag(material.ieId);
            // Only the presence of the key is checked, not its value. For example, with statusMap
            // {"a" -> 0}, material "a" hides both the wait and background icons, while material
            // "b" shows the wait icon and an ivBg that depends on showBackground.
            if (statusMap != null && statusMap.size() > 0 && statusMap.containsKey(material.ieId)) {
                ivWait.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
            }
            else
            {
                ivWait.setVisibility(View.VISIBLE);
                if (showBackground)
                {
                    ivBg.setVisibility(View.VISIBLE);
                }
                else
                {
                    ivBg.setVisibility(View.GONE);
                }
            }
            if ("1".equals(material.isNew))
            {
                ivNew.setVisibility(View.GONE);
            }
            else
            {
                ivNew.setVisibility(View.GONE);
            }
            GlideUtils.setListImage(context, material.photoIcon, arContentAvatar, R.color.lightgray);
            // A new handler is attached on each bind and replaces the previous one. It captures
            // this bind's material and position, so it reports the position the row had when it
            // was bound.
            container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The listener is read at tap time, so a listener set after binding still
                    // receives taps. With no listener set, taps are ignored.
                    if (listener!=null)
                    {
                        listener.onItemClick(view, material, position);
                    }
                }
            });
        }
    }
}
