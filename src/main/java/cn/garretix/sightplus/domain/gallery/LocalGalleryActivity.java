/*
 * Shows locally stored images grouped under sticky headers in an expandable grid. mGalleryManager
 * supplies the groups, tracks selection and performs deletes, and the adapter draws them. The
 * right navigation button switches edit mode; mEditMode mirrors the flag pushed to
 * mGalleryManager, and the delete button's label and state follow the selected count. Outside edit
 * mode a tap opens the gallery at the item's flat index. An EventBus subscription to
 * UPDATE_LOCAL_GALLERY reloads the images, and onDestroy removes that subscription.
 */
package cn.garretix.sightplus.domain.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.widget.StickyHeaderExpandableGridView;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.Action;
import unnamed.EventBus;
import unnamed.GalleryCallbacks;
import unnamed.GalleryExpandableAdapter;
import unnamed.GalleryLoader;
import unnamed.Subscription;

public class LocalGalleryActivity extends SwipeBackActivity implements View.OnClickListener, GalleryCallbacks.Listener {
    /**
     * Created with the activity as its argument when the instance is constructed, before onCreate
     * runs.
     */
    private GalleryLoader mGalleryManager = new GalleryLoader(this);
    StickyHeaderExpandableGridView mGridView;
    private Button mDeleteButton;

    private LinkedHashMap<String, ArrayList<ImageVO>> mGalleryGroups;
    /**
     * Kept in step with mGalleryManager.setEditMode everywhere it changes, and read by
     * onBackPressed and showEmptyState.
     */
    private boolean mEditMode;
    private GalleryExpandableAdapter mGalleryAdapter;
    private Subscription<String> mUpdateSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_local_gallery);
    }

    @Override
    protected void initView() {
        super.initView();

        baseHelper().setTitle(getString(R.string.my_gallery));
        baseHelper().setRightText(getString(R.string.edit), 0xff666666);

        mDeleteButton = (Button) findViewById(R.id.btnDelete);
        mDeleteButton.setOnClickListener(this);
        mGridView = (StickyHeaderExpandableGridView) findViewById(R.id.gridView);

        // The groups must be loaded before the adapter is built from them, and onFinished below
        // reads the adapter's image count, so these three steps have to stay in this order.
        mGalleryGroups = mGalleryManager.loadImages();

        mGalleryAdapter = new GalleryExpandableAdapter(this, mGalleryGroups);
        mGridView.setAdapter(mGalleryAdapter);

        onFinished();

        mGridView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the header click, so tapping a header never collapses or
                // expands its group.
                return true;
            }
        });

        mGridView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // In edit mode a tap toggles the item's selection. The count is then taken from
                // mGalleryManager, not the adapter, so three selected items give the delete text
                // followed by (3). With zero selected, the button is disabled but stays visible.
                ImageVO image = mGalleryAdapter.getImage(groupPosition, childPosition);
                if (image != null) {
                    if (image.editMode) {
                        image.selected = !image.selected;
                        mGalleryAdapter.notifyDataSetChanged();
                        int selectedCount = mGalleryManager.getSelectedImages().size();
                        if(selectedCount > 0) {
                            mDeleteButton.setEnabled(true);
                            mDeleteButton.setVisibility(View.VISIBLE);
                            mDeleteButton.setText(getString(R.string.delete)+" ("+selectedCount+")");
                        }else {
                            mDeleteButton.setEnabled(false);
                            mDeleteButton.setText(getString(R.string.delete)+" (0)");
                        }
                    } else {
                        // Outside edit mode, the group and child position are flattened by the
                        // adapter into one index for the gallery screen.
                        NavigateUtils.navigateToGallery(LocalGalleryActivity.this, mGalleryAdapter.getFlatIndex(groupPosition, childPosition));
                    }
                }
                return false;
            }
        });

        // Clicks that the adapter reports on its own get the same edit-mode toggle and button
        // update as child clicks; outside edit mode they do nothing here.
        mGalleryAdapter.setListener(new GalleryExpandableAdapter.OnImageSelectedListener() {
            @Override
            public void onImageClick(ImageVO image) {
                if (image.editMode) {
                    image.selected = !image.selected;
                    mGalleryAdapter.notifyDataSetChanged();
                    int selectedCount = mGalleryManager.getSelectedImages().size();
                    if(selectedCount > 0) {
                        mDeleteButton.setEnabled(true);
                        mDeleteButton.setVisibility(View.VISIBLE);
                        mDeleteButton.setText(getString(R.string.delete)+" ("+selectedCount+")");
                    }else {
                        mDeleteButton.setEnabled(false);
                        mDeleteButton.setText(getString(R.string.delete)+" (0)");
                    }
                }
            }
        });

        // The same key and subscription object must be passed to unsubscribe in onDestroy.
        mUpdateSubscription = EventBus.getInstance().subscribe("UPDATE_LOCAL_GALLERY", String.class);
        mUpdateSubscription.setAction(new Action<String>() {
            @Override
            public void call(String path) {
                refreshGallery(path);
            }

            // Reloads through mGalleryManager and notifies the adapter, whatever path was posted.
            public void refreshGallery(String path) {
                mGalleryManager.loadImages();
                mGalleryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unsubscribe("UPDATE_LOCAL_GALLERY", mUpdateSubscription);
    }

    @Override
    protected void onRightNaviBtnClick(View v) {
        super.onRightNaviBtnClick(v);
        // The first press enters edit mode with the delete button shown but disabled at (0); the
        // second press leaves edit mode and hides the button.
        if(!mEditMode) {
            mGalleryManager.setEditMode(true);
            mGalleryAdapter.notifyDataSetChanged();
            mEditMode = true;
            baseHelper().setRightText(getString(R.string.cancel), 0xff666666);
            mDeleteButton.setVisibility(View.VISIBLE);
            mDeleteButton.setEnabled(false);
            mDeleteButton.setText(getString(R.string.delete)+" (0)");
        }else {
            mGalleryManager.setEditMode(false);
            mGalleryAdapter.notifyDataSetChanged();
            baseHelper().setRightText(getString(R.string.edit), 0xff666666);
            mEditMode = false;
            mDeleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetWorkError(retrofit2.Call call, int code, String message) {
        // The gallery reads local files only; there is no request to fail.
    }

    @Override
    public void onFinished() {
        mGalleryAdapter.notifyDataSetChanged();
        // The grid state is chosen only when the adapter reports at least one image; otherwise the
        // empty state is shown.
        if(mGalleryAdapter.getImageCount() > 0) {
            showGridState();
        }else {
            showEmptyState();
        }
    }

    public void showEmptyState() {
        findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        // If edit mode is active it is left first, so the empty view never shows with edit mode
        // on; the right button is hidden in both cases.
        if (!mEditMode) {
            baseHelper().showRightButton(false);
        } else {
            mGalleryManager.setEditMode(false);
            mGalleryAdapter.notifyDataSetChanged();
            baseHelper().setRightText(getString(R.string.edit), 0xff666666);
            mEditMode = false;
            mDeleteButton.setVisibility(View.GONE);
            baseHelper().showRightButton(false);
        }
    }
    
    public void showGridState() {
        mGridView.setVisibility(View.VISIBLE);
        findViewById(R.id.emptyView).setVisibility(View.GONE);
        baseHelper().showRightButton(true);
        // Showing the grid always resets edit mode and hides the delete button, even if it was in
        // edit mode before.
        mGalleryManager.setEditMode(false);
        mGalleryAdapter.notifyDataSetChanged();
        baseHelper().setRightText(getString(R.string.edit), 0xff666666);
        mEditMode = false;
        mDeleteButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:
                // Deletes whatever mGalleryManager reports as selected, then resets the label to
                // the plain delete text without a count; the button's visibility and enabled state
                // are left as they were.
                mGalleryManager.deleteImages(mGalleryManager.getSelectedImages());
                mDeleteButton.setText(getString(R.string.delete));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLeftNaviBtnClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back only leaves edit mode; the activity closes only on a Back press
        // outside edit mode. onLeftNaviBtnClick goes through here too.
        if(mEditMode) {
            mGalleryManager.setEditMode(false);
            mGalleryAdapter.notifyDataSetChanged();
            baseHelper().setRightText(getString(R.string.edit), 0xff666666);
            mEditMode = false;
            mDeleteButton.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }
}
