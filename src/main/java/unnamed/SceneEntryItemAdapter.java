/*
 * Shows either a list of scene entries or a fixed paint palette in a RecyclerView, with the layout
 * chosen by the integer mode passed at construction. getItemViewType maps mode and position to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and
 * sends clicks to ItemActionListener. In mode 0 a null placed at index 0 becomes a history-delete
 * header, in mode 2 a trailing "more" button can follow the entries, and in mode 3 thirteen cells
 * are shown: a text cell then brushes. Each entry's download badge comes from the shared stateMap,
 * keyed by entry id.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry.ResultEntity;
import cn.garretix.sightplus.general.aop.SafeInvocation;
import cn.garretix.sightplus.general.widget.PieProgressView;

import com.miya.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import com.bumptech.glide.Glide;

public class SceneEntryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Receives every click from the bound rows; it is called without a null check, so it must be
     * set when any row can be tapped.
     */
    ItemActionListener listener;

    private List<ResultEntity> entries;

    /**
     * Set during each bind to the entity just bound, so it tracks the latest bind, not the
     * selection.
     */
    ResultEntity currentEntity;

    private int mode;

    /**
     * The given list is changed in place: in mode 0 a non-empty list gets a null inserted at index
     * 0, which getItemViewType turns into the history-delete header. An empty or null list gets no
     * header, so nothing is shown.
     */
    public void setEntries(List<ResultEntity> entries) {
        if (entries!=null){
            if (mode==0
                    && entries!=null
                    && entries.size()>0){
                entries.add(0,null);
            }
        }
        this.entries = entries;
        notifyDataSetChanged();
    }

    /**
     * Only read in mode 2, where it adds the trailing "more" row; no refresh is triggered here.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    private boolean showMore;

    /**
     * Skips the null header slot, since entries may contain it in mode 0.
     */
    public void clearSelection(){
        if (this.entries != null) {
            for (ResultEntity en : this.entries
                    ) {
                if (en!=null){
                    en.isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    public List<ResultEntity> getEntries() {
        return entries;
    }

    /**
     * Empties the same list object given to setEntries.
     */
    public void clearEntries(){
        if (this.entries != null) {
            this.entries.clear();
        }
    }

    /**
     * Download state per entry id, shared with the caller: 0 waiting, 1 downloading, 2 normal, as
     * read in onBindViewHolder.
     */
    public HashMap<String, Integer> stateMap;

    public SceneEntryItemAdapter(Context context, int mode, ItemActionListener listener, HashMap<String, Integer> stateMap) {
        this.context = context;
        this.listener = listener;
        this.stateMap = stateMap;
        this.mode = mode;
    }

    /**
     * Mode 2 example: with 5 entries, position 5 is the "more" button (type 0). Mode 0 gives
     * position 0 to the header (type 2), mode 3 gives position 0 the text cell (type 4) and every
     * other position a brush (type 3), and all else is an entry (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position ==(entries!=null?entries.size():0)
                &&mode == 2) {
            return 0;
        } else if (position == 0
                && mode == 0) {
            return 2;
        } else if (mode == 3) {
            if (position == 0) {
                return 4;
            } else {
                return 3;
            }
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type not matched below, including 1, falls back to the entry layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.layout_more_btn, parent, false);
            holder = new MoreBtnViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.layout_history_del, parent, false);
            holder = new HistoryDelViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.layout_paint_brush, parent, false);
            holder = new PaintBrushViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.layout_paint_text, parent, false);
            holder = new PaintTextViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_ar_entry_item, parent, false);
            holder = new EntryViewHolder(view);
        }
        return holder;
    }

    /**
     * An id missing from stateMap counts as 0, so an entry with no recorded state shows the
     * waiting icon.
     */
    public int getState(String code) {
        int pos = 0;
        if (stateMap.containsKey(code)) {
            pos = stateMap.get(code);
        }
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // In mode 0, index 0 holds null, but that position is typed as the header, so the null
        // check below only guards other null slots.
        if (holder instanceof EntryViewHolder) {
            final ResultEntity entity = entries.get(position);
            EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
            if (entity != null) {
                currentEntity = entity;
                holder.itemView.setTag(entity.getIeId());

                if (entity.getPhotoIcon() != null && entity.getPhotoIcon().length() > 0) {
                    // The load runs only when the icon string is non-empty.
                    Glide.with(context).load(entity.getPhotoIcon()).placeholder(R.drawable.circle_ccc).into(entryViewHolder.avatarView);
                }

                if ("1".equals(entity.getIsNew())) {
                    entryViewHolder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    entryViewHolder.newIcon.setVisibility(View.GONE);
                }
                holder.itemView.setSelected(entity.isSelected);

                int state = getState(entity.getIeId());
                // No default case, so a state other than 0 to 2 leaves the badge views as set by
                // the holder's last bind.
                switch (state){
                    case 0: // waiting
                        entryViewHolder.waitIcon.setVisibility(View.VISIBLE);
                        entryViewHolder.avatarMask.setVisibility(View.GONE);
                        entryViewHolder.progressView.setVisibility(View.GONE);
                        break;
                    case 1: // downloading
                        entryViewHolder.waitIcon.setVisibility(View.GONE);
                        entryViewHolder.avatarMask.setVisibility(View.VISIBLE);
                        entryViewHolder.progressView.setVisibility(View.VISIBLE);
                        break;
                    case 2: // normal
                        entryViewHolder.waitIcon.setVisibility(View.GONE);
                        entryViewHolder.avatarMask.setVisibility(View.GONE);
                        entryViewHolder.progressView.setVisibility(View.GONE);
                        break;
                }
                // The position given to the callback is the one captured at this bind.
                entryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SafeInvocation
                    @Override
                    public void onClick(View v) {
                        listener.onEntryClick(entity, position);
                    }
                });
            }
        } else if (holder instanceof MoreBtnViewHolder) {
            ((MoreBtnViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick();
                }
            });
        } else if (holder instanceof HistoryDelViewHolder) {
            ((HistoryDelViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHistoryDelClick();
                }
            });
        } else if (holder instanceof PaintBrushViewHolder) {
            // Position 0 is the text cell, so brushes use position - 1: position 1 takes the first
            // drawable and paints[0].
            PaintBrushViewHolder paintViewHolder = (PaintBrushViewHolder) holder;
            TypedArray brush = context.getResources().obtainTypedArray(R.array.paint_brush);
            paintViewHolder.brushView.setImageDrawable(brush.getDrawable(position - 1));
            // Tags the row with its adapter position, not an entry id as entry rows do.
            holder.itemView.setTag(position);
            final String[] paints = context.getResources().getStringArray(R.array.paint);
            paintViewHolder.brushView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBrushClick(paints[position - 1],position);
                }
            });
        }
    }

    /**
     * Marks only the entry at position as selected and clears the rest. Null slots are skipped,
     * and a position outside the list clears every entry.
     */
    @SafeInvocation
    public void setSelected(int position) {
        if (this.entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                ResultEntity en = entries.get(i);
                if (en != null) {
                    if (i == position) {
                        en.isSelected = true;
                    } else {
                        en.isSelected = false;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Mode 2 example: 5 entries with showMore gives 6 rows. A null list with showMore gives 1 row,
     * the "more" button at position 0. Mode 3 always gives 13 rows regardless of entries.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mode == 2) {
            if (entries!=null){
                count = showMore ? entries.size() + 1 : entries.size();
            }else if (showMore){
                count = 1;
            }
        } else if (mode == 3) {
            count = 13;
        } else {
            count = entries!=null?entries.size():0;
        }
        return count;
    }

    /**
     * Looks up the avatar, its mask, the waiting, video and new icons and the download progress
     * pie once per inflated entry layout.
     */
    class EntryViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;

        ImageView videoIcon;

        ImageView newIcon;

        PieProgressView progressView;
        ImageView waitIcon;
        View avatarMask;
        public EntryViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.arContentAvatar);
            avatarMask = itemView.findViewById(R.id.arContentAvatarMask);
            waitIcon = (ImageView) itemView.findViewById(R.id.ivWait);
            videoIcon = (ImageView) itemView.findViewById(R.id.ivVideo);
            newIcon = (ImageView) itemView.findViewById(R.id.ivNew);
            progressView = (PieProgressView) itemView.findViewById(R.id.viewDownloaing);
        }
    }

    /**
     * Holds no views; binding only attaches the "more" click handler.
     */
    class MoreBtnViewHolder extends RecyclerView.ViewHolder {

        public MoreBtnViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds no views; binding only attaches the history-delete click handler.
     */
    class HistoryDelViewHolder extends RecyclerView.ViewHolder {

        public HistoryDelViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the round swatch that shows the brush drawable and receives the brush click.
     */
    class PaintBrushViewHolder extends RecyclerView.ViewHolder {

        CircleImageView brushView;

        public PaintBrushViewHolder(View itemView) {
            super(itemView);
            brushView = (CircleImageView) itemView.findViewById(R.id.paint_color);
        }
    }

    /**
     * Holds no views and gets no binding or click handler.
     */
    class PaintTextViewHolder extends RecyclerView.ViewHolder {

        public PaintTextViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the owner of the adapter to react to the four kinds of row clicks.
     */
    public interface ItemActionListener {
        void onEntryClick(ResultEntity entity, int position);

        /**
         * The type is the string from the paint array at position - 1, with the adapter position
         * passed as is.
         */
        void onBrushClick(String type, int position);

        void onMoreClick();

        void onHistoryDelClick();
    }
}
