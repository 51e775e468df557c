/*
 * Binds each AlbumVO in the list to an item_album_folder row, showing the album name, the number
 * of image paths and a cover. The cover is loaded with Glide from the first path, cropped to fill
 * the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calletix.weldevo.commonframe.R;
import com.calletix.weldevo.commonframe.general.widget.PullListView;
import com.calletix.weldevo.commonframe.general.widget.photoselector.AlbumVO;

import java.io.File;
import java.util.List;

/**
 * The rows of AlbumListActivity: each album's newest image, its name and its image count.
 */
public class AlbumListAdapter extends BaseAdapter {

    private Context context;
    private List<AlbumVO> albums;
    private PullListView listView;

    public AlbumListAdapter(Context context, List<AlbumVO> albums, PullListView listView) {
        this.context = context;
        this.albums = albums;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes to it show after notifyDataSetChanged.
        return albums.size();
    }

    @Override
    public AlbumVO getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_folder, parent, false);
        }
        AlbumVO album = getItem(position);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.albumName);
        ((TextView) convertView.findViewById(R.id.album_count)).setText(String.valueOf(album.albumIamges.size()));
        ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
        // Albums with no paths skip the Glide load, which avoids calling get(0) on an empty list.
        if (!album.albumIamges.isEmpty()) {
            Glide.with(context).load(new File(album.albumIamges.get(0))).centerCrop().into(cover);
        }
        return convertView;
    }
}
