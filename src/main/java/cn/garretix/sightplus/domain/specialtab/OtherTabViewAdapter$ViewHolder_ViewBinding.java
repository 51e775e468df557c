/*
 * Binds the views of one list row layout to the fields of OtherTabViewAdapter.ViewHolder and
 * routes clicks on three of them to the holder's click methods. The constructor looks up each view
 * by id and fails if a view is missing or has the wrong type. It keeps the three clickable views
 * so that unbind can detach their listeners. unbind releases the holder and can run only once per
 * binding.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import unnamed.ClickListener;
import unnamed.ViewBinder;

public class OtherTabViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and the null value marks the binding as
   * cleared.
   */
  private OtherTabViewAdapter.ViewHolder target;

  /**
   * The clickable views are kept only so that unbind can remove the listeners set on them.
   */
  private View viewSpecialCollection;

  private View viewSpecialPlay;

  private View viewSpecialAuthor;

  public OtherTabViewAdapter$ViewHolder_ViewBinding(final OtherTabViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.specialTitle = ViewBinder.findRequiredViewAsType(source, R.id.special_title, "field 'specialTitle'", TextView.class);
    target.specialNew = ViewBinder.findRequiredViewAsType(source, R.id.special_new, "field 'specialNew'", ImageView.class);
    // The view is looked up once as a plain View. The same reference is then cast into the field,
    // kept for unbind and given the click listener.
    view = ViewBinder.findRequiredView(source, R.id.special_collection, "field 'specialCollection' and method 'collectClick'");
    target.specialCollection = ViewBinder.castView(view, R.id.special_collection, "field 'specialCollection'", ImageButton.class);
    viewSpecialCollection = view;
    // The listener captures target and calls its collectClick. The holder therefore stays
    // reachable from the view until unbind removes the listener.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.collectClick();
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.special_play, "field 'specialPlay' and method 'wantPlayClick'");
    target.specialPlay = ViewBinder.castView(view, R.id.special_play, "field 'specialPlay'", TextView.class);
    viewSpecialPlay = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.wantPlayClick();
      }
    });
    target.specialAuthorGroup = ViewBinder.findRequiredViewAsType(source, R.id.special_author_group, "field 'specialAuthorGroup'", RelativeLayout.class);
    view = ViewBinder.findRequiredView(source, R.id.special_author, "field 'specialAuthor' and method 'onAuthorClick'");
    target.specialAuthor = ViewBinder.castView(view, R.id.special_author, "field 'specialAuthor'", TextView.class);
    viewSpecialAuthor = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorClick();
      }
    });
    target.specialGif = ViewBinder.findRequiredViewAsType(source, R.id.special_gif, "field 'specialGif'", ImageView.class);
    target.author = ViewBinder.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.arContentAvatar = ViewBinder.findRequiredViewAsType(source, R.id.arContentAvatar, "field 'arContentAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    OtherTabViewAdapter.ViewHolder target = this.target;
    // A second unbind call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.specialTitle = null;
    target.specialNew = null;
    target.specialCollection = null;
    target.specialPlay = null;
    target.specialAuthorGroup = null;
    target.specialAuthor = null;
    target.specialGif = null;
    target.author = null;
    target.arContentAvatar = null;

    // Listeners are removed after the fields are cleared. Without this step, the views would still
    // call into the released holder on a click.
    viewSpecialCollection.setOnClickListener(null);
    viewSpecialCollection = null;
    viewSpecialPlay.setOnClickListener(null);
    viewSpecialPlay = null;
    viewSpecialAuthor.setOnClickListener(null);
    viewSpecialAuthor = null;
  }
}
