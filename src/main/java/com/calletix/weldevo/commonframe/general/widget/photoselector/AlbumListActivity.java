/*
 * Lists the images on external storage grouped into albums by parent folder name, and opens a grid
 * screen for the album the user taps. onCreate shows a loading indicator and starts a background
 * thread that queries MediaStore and builds the album list. The result is posted through the
 * handler, which refills the list shared with the adapter on the UI thread. The selected-path list
 * is handed to the grid screen and replaced by what it returns, and a broadcast receiver finishes
 * this screen once a selection is made.
 */
package com.calletix.weldevo.commonframe.general.widget.photoselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.calletix.weldevo.commonframe.R;
import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.general.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumListAdapter;
import unnamed.Logger2;

/**
 * 保存在本地的相册列表页面
 * 
 */
public class AlbumListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		AlbumBroadcastReceiver.AlbumSelectListener {
	private String tag = "AlbumListActivity";

	private List<AlbumVO> albums = new ArrayList<AlbumVO>();
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and is the only place the albums list changes; what 0 means the query returned no
	 * cursor, and what 1 carries the built list, which may be empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			baseHelper().hideLoading();
			switch (msg.what) {
			case 0:
				baseHelper().showToast("Image doesn't exist!");
				break;
			case 1:
				baseHelper().hideLoading();
				albums.clear();
				// Refilling the existing list, rather than assigning a new one, keeps it the same
				// instance the adapter was given.
				albums.addAll((List<AlbumVO>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private PullListView listView;
	private AlbumListAdapter adapter;

	/**
	 * Paths chosen so far: taken from the caller's "select_paths" extra or left empty, sent to the
	 * grid screen and overwritten by its result.
	 */
	private ArrayList<String> selectPaths;

    private AlbumBroadcastReceiver albumReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_folder_list);
		initViews();

		baseHelper().showLoading();
		// 在后台线程中扫描相册
		new Thread() {
			@Override
			public void run() {
                super.run();
                loadAlbums();
            }
		}.start();
	}

	public void initViews() {
        // Unregistered in onDestroy; its callback onSelected closes this screen.
        albumReceiver = new AlbumBroadcastReceiver(this, this);
        albumReceiver.register();

		selectPaths = getIntent().getStringArrayListExtra("select_paths");
		if (selectPaths == null) {
			selectPaths = new ArrayList<String>();
		}

		listView = (PullListView) findViewById(R.id.listView);

		baseHelper().initTitleBar();
		baseHelper().setTitle("选择相册");

		adapter = new AlbumListAdapter(this, albums, listView);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	/**
	 * Runs off the UI thread; rows arrive newest first, so albums are ordered by their newest
	 * image and each album's paths stay newest first.
	 */
	private void loadAlbums() {
		String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		List<AlbumVO> folders = null;
		if (cursor != null) {
			folders = new ArrayList<AlbumVO>();
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// Example: for "/sdcard/DCIM/Camera/a.jpg" the substring stops one character
					// short of the last slash, the slash before "Camera" is found, and albumName
					// becomes "Camera"; paths with fewer than two slashes are skipped.
					int lastSeparator = path.lastIndexOf("/");
					if (lastSeparator == -1)
						continue;
					int secondLastSeparator = path.substring(0,
							lastSeparator - 1).lastIndexOf("/");
					if (secondLastSeparator == -1)
						continue;
					// 相册名为图片所在的上一级目录名
					String albumName = path.substring(secondLastSeparator + 1,
							lastSeparator);

					// Matching by name only, so images in different folders with the same final
					// folder name land in one album.
					boolean flag = false;
					for (AlbumVO folder : folders) {
						if (folder.albumName.equals(albumName)) {
							folder.albumIamges.add(path);
							flag = true;
							break;
						}
					}

					if (!flag) {
						AlbumVO newFolder = new AlbumVO(albumName);
						newFolder.albumIamges.add(path);
						folders.add(newFolder);
					}
				}
			}
			cursor.close();

			// Sent even when the cursor has no rows, so the screen gets an empty list instead of
			// the error toast.
			Message message = new Message();
			message.what = 1;
			message.obj = folders;
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AlbumVO clickFolder = (AlbumVO) parent.getItemAtPosition(position);
		if (clickFolder == null) {
			baseHelper().showToast("无法选取该相册");
		} else {
			Intent intent = new Intent();
			intent.setClass(this, AlbumGridActivity.class);
			intent.putExtra("select_album", clickFolder);
			intent.putExtra("select_paths", selectPaths);
			// Passes the caller's limit through, defaulting to 4 when that extra is absent.
			intent.putExtra("select_max_count", getIntent()
					.getIntExtra("select_max_count", 4));
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used in onItemClick to start the grid screen.
		if (requestCode == 0) {
			if (data != null) {
				ArrayList<String> aps = data
						.getStringArrayListExtra("select_paths");
				selectPaths.clear();
				selectPaths.addAll(aps);
			}
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();

        albumReceiver.unregister();
    }

    /**
     * Triggered through the receiver when a selection is broadcast; it finishes this screen.
     */
    @Override
    public void onSelected(ArrayList<String> bitmapPaths) {
        Logger2.log(tag, "finish album list activity ……");
        finish();
	}
}
