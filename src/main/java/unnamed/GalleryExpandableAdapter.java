/*
 * Feeds an ExpandableListView from a LinkedHashMap of date labels to image lists. Each map entry
 * is one group, in the map's insertion order, and its images are the children. Positions are
 * turned into keys by walking the entries each time. The map is the caller's own instance, so
 * edits the caller makes to it show up on the next redraw. Each child gets a Glide-loaded
 * thumbnail and a selection overlay whose clicks go to the registered OnImageSelectedListener.
 * Helpers convert a group and child position into a single index across all groups.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.domain.gallery.ImageVO;

import com.miya.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GalleryExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Shared with the caller, not copied. Group order is the map's iteration order.
     */
    private LinkedHashMap<String,ArrayList<ImageVO>> imagesByDate;
    private Context context;

    private OnImageSelectedListener listener;

    public GalleryExpandableAdapter(Context context, LinkedHashMap<String,ArrayList<ImageVO>> imagesByDate){
        this.context=context;
        this.imagesByDate=imagesByDate;
    }
    @Override
    public int getGroupCount() {
        return imagesByDate.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A position with no matching key gives a null list, which counts as zero children.
        ArrayList<ImageVO> list= imagesByDate.get(getGroupTitle(groupPosition));

        if(list!=null){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getImage(groupPosition,childPosition);
    }

    /**
     * Returns null when childPosition is outside the group's list. Only IndexOutOfBoundsException
     * is caught.
     */
    public ImageVO getImage(int groupPosition,int childPosition){
        ImageVO ret=null;
        try {
            ret=imagesByDate.get(getGroupKey(groupPosition)).get(childPosition);
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return ret;
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is unique only within one group, because the group is not folded into it.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        HeaderViewHolder holder=null;

        if(convertView==null){
            holder=new HeaderViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_header,parent,false);
            holder.titleView= (TextView) convertView.findViewById(R.id.tvHeader);
            convertView.setTag(holder);
        }else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

            // Reuses the holder cached in the view's tag, so findViewById runs only when a header
            // is first inflated.
            holder.titleView.setText(getGroupTitle(groupPosition));

        ExpandableListView listView= (ExpandableListView) parent;

        // Expanding on every header bind keeps all groups open, so headers behave as fixed section
        // titles rather than collapsible rows.
        listView.expandGroup(groupPosition);

        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ImageViewHolder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_image_item,parent,false);
            holder=new ImageViewHolder();
            holder.thumbView= (ImageView) convertView.findViewById(R.id.ivThumb);
            holder.selectedView= (ImageView) convertView.findViewById(R.id.imageSelected);

            convertView.setTag(holder);
        }else {
            holder= (ImageViewHolder) convertView.getTag();
        }
        final ImageVO image=getImage(groupPosition,childPosition);
        // The overlay is visible only in edit mode. Its selected state then drives the checked
        // look through the drawable state.
        if(image.editMode){
            holder.selectedView.setVisibility(View.VISIBLE);
        }else {
            holder.selectedView.setVisibility(View.GONE);
        }

        if(image.selected){
            holder.selectedView.setSelected(true);
        }else {
            holder.selectedView.setSelected(false);
        }

        // The thumbnail path is loaded as a local file, center-cropped, with default_img shown
        // while loading.
        Glide.with(context)
                .load(new File(image.thumbPath))
                .asBitmap()
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .into(holder.thumbView);


        // The click listener is replaced on every bind, so a recycled view always reports the
        // image it currently shows. A null image here would already have failed above.
        holder.selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onImageClick(image);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public String getGroupTitle(int group){

        return getGroupKey(group);

    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    /**
     * Walks the entries in order until the counter reaches index. It is linear in the number of
     * groups, and an index past the end returns null.
     */
    public String getGroupKey(int index){
        String key=null;

        int i=0;
        for(Map.Entry<String, ArrayList<ImageVO>> entry:imagesByDate.entrySet()){
            key=entry.getKey();
            if(index==i++){
                return key;
            }
        }
        return null;
    }

    /**
     * Sums all group sizes. Null lists count as zero.
     */
    public int getImageCount(){
        String key=null;

        int total=0;
        for(Map.Entry<String, ArrayList<ImageVO>> entry:imagesByDate.entrySet()){
            key=entry.getKey();
            ArrayList<ImageVO> list=imagesByDate.get(key);
            if(list!=null){
                total+=list.size();
            }
        }
        return total;
    }

    /**
     * Counts images across all previous groups. For example, with groups [a, b] and [c, d, e], the
     * call (1, 1) finds d and returns 3. It returns -1 when the position has no image.
     */
    public int getFlatIndex(int group,int child){
        ImageVO image=getImage(group,child);
        int result=-1;
        if(image!=null){
            int i=0;
            loop:for(Map.Entry<String, ArrayList<ImageVO>> entry:imagesByDate.entrySet()){
                ArrayList<ImageVO> list=entry.getValue();
                for(int j=0;j<list.size();j++,i++){
                    if(list.get(j).equals(image)){
                        result=i;break loop;
                    }
                }
            }
        }
        return result;
    }

    public void setListener(OnImageSelectedListener listener){
        this.listener=listener;
    }
    public static interface OnImageSelectedListener{
        void onImageClick(ImageVO image);
    }
    static class HeaderViewHolder{
        TextView titleView;
    }
    static class ImageViewHolder{
        ImageView thumbView;
        ImageView selectedView;
    }
}
