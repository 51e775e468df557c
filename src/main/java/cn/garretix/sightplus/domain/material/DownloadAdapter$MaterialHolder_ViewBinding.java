/*
 * Puts the seven view fields of a DownloadAdapter.MaterialHolder in place by looking each one up
 * by id inside the row view, then sets them back to null on unbind. The constructor fills the
 * fields. unbind clears them and may be called only once per binding.
 */
package cn.garretix.sightplus.domain.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import de.hdodenhof.circleimageview.CircleImageView;
import cn.garretix.sightplus.general.widget.PieProgressView;

import unnamed.ViewFinder;

public class DownloadAdapter$MaterialHolder_ViewBinding implements Unbinder
{
    private DownloadAdapter.MaterialHolder target;

    /**
     * Each lookup passes the view id, a quoted field name and the expected class, one call per
     * field, in the same order as the fields are declared in MaterialHolder.
     */
    public DownloadAdapter$MaterialHolder_ViewBinding(DownloadAdapter.MaterialHolder target, View view)
    {
        this.target = target;

        target.arContentAvatar = ViewFinder.findRequiredViewAsType(view, R.id.arContentAvatar, "field 'arContentAvatar'", CircleImageView.class);
        target.arContentAvatarMask = ViewFinder.findRequiredViewAsType(view, R.id.arContentAvatarMask, "field 'arContentAvatarMask'", CircleImageView.class);
        target.ivWait = ViewFinder.findRequiredViewAsType(view, R.id.ivWait, "field 'ivWait'", ImageView.class);
        target.viewDownloaing = ViewFinder.findRequiredViewAsType(view, R.id.viewDownloaing, "field 'viewDownloaing'", PieProgressView.class);
        target.ivNew = ViewFinder.findRequiredViewAsType(view, R.id.ivNew, "field 'ivNew'", ImageView.class);
        target.ivBg = ViewFinder.findRequiredViewAsType(view, R.id.ivBg, "field 'ivBg'", ImageView.class);
        target.container = ViewFinder.findRequiredViewAsType(view, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        // The target is copied into a local variable and the field is cleared before the views are
        // nulled. Because of this, a second unbind call finds null and throws instead of running
        // twice.
        DownloadAdapter.MaterialHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.arContentAvatar = null;
        target.arContentAvatarMask = null;
        target.ivWait = null;
        target.viewDownloaing = null;
        target.ivNew = null;
        target.ivBg = null;
        target.container = null;
    }
}
