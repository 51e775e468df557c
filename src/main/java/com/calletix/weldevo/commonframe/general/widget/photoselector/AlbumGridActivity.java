/*
 * Reads the album, the paths already chosen and the selection limit from the launching intent,
 * then shows the album's image paths in a grid. A tick overlay marks each path held in
 * selectPaths. Taps update that shared list, refresh the done-button text and redraw the grid.
 * Both ways out pass through finish, which returns the list as the activity result. The right
 * button also broadcasts the list within this package before finishing.
 */
package com.calletix.weldevo.commonframe.general.widget.photoselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calletix.weldevo.commonframe.R;
import com.calletix.weldevo.commonframe.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of one album (extra select_album) in a grid. A tap selects or unselects an image, up
 * to select_max_count in all; the right button sends the selection (select_paths) to the album
 * list by broadcast, which closes both screens. Back hands the selection to the album list.
 */
public class AlbumGridActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private AlbumVO album;
    private ArrayList<String> selectPaths;
    private int maxCount;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so album, selectPaths and maxCount are
        // already set if BaseActivity's setup reaches initView.
        album = (AlbumVO) getIntent().getSerializableExtra("select_album");
        selectPaths = getIntent().getStringArrayListExtra("select_paths");
        // With no earlier selection the screen starts from an empty list rather than null.
        if (selectPaths == null) {
            selectPaths = new ArrayList<String>();
        }
        // Defaults to 4 when the launcher gives no limit.
        maxCount = getIntent().getIntExtra("select_max_count", 4);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_grid);
    }

    @Override
    protected void initView() {
        // The title and the done-button count are set before the grid is built, so the button
        // shows, for example, 0/4 from the start.
        baseHelper().setTitle(album.albumName);
        updateCount();
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return album.albumIamges.size();
            }

            @Override
            public String getItem(int position) {
                return album.albumIamges.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and its image and tick are set again for the new
                // position below.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_album_image, parent, false);
                }
                String path = getItem(position);
                Glide.with(AlbumGridActivity.this).load(new File(path)).centerCrop()
                        .into((ImageView) convertView.findViewById(R.id.album_image));
                // Selection is looked up by path, so the tick follows the image and not the grid
                // position.
                convertView.findViewById(R.id.album_image_selected)
                        .setVisibility(selectPaths.contains(path) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    private void updateCount() {
        // The done-button text is built from the current selection size and the limit.
        baseHelper().setRightText(getString(R.string.album_select_done, selectPaths.size(), maxCount));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = album.albumIamges.get(position);
        // A second tap on a selected path removes it. For example, with 4 of 4 chosen, tapping a
        // chosen image gives 3/4, while tapping an unchosen one only shows the limit toast.
        if (selectPaths.contains(path)) {
            selectPaths.remove(path);
        } else if (selectPaths.size() >= maxCount) {
            baseHelper().showToast(getString(R.string.album_select_max, maxCount));
            // The early return skips the count update and the redraw, because nothing changed.
            return;
        } else {
            selectPaths.add(path);
        }
        updateCount();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRightNaviBtnClick(View view) {
        Intent intent = new Intent("com.entstudy.enjoystudy.base.activity.AlbumBroadcastReceiver");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putStringArrayListExtra("select_paths", selectPaths);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void finish() {
        // The back key and the right button both end here, so the caller always gets the current
        // selection as a RESULT_OK result.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_paths", selectPaths));
        super.finish();
    }
}
