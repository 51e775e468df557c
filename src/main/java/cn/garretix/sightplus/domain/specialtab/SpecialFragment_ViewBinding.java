/*
 * Connects a SpecialFragment to its layout: it fills the fragment's tab layout, pager, empty-state
 * and progress views by id. It routes clicks on the search button to onSearchClick and clicks on
 * the reload text to tryReload. The search and reload views are kept in fields only so that unbind
 * can remove their listeners. Construction must come before unbind, and unbind clears all fields
 * and listeners once; a repeated call throws.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import com.flyco.tablayout.CommonTabLayout;

import unnamed.BindingClickListener;
import unnamed.BindingUtils;

public class SpecialFragment_ViewBinding implements Unbinder {
    private SpecialFragment target;

    private View searchButtonView;
    private View reloadView;

    public SpecialFragment_ViewBinding(SpecialFragment target, View view) {
        this.target = target;

        target.tabLayout = BindingUtils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
        // Clickable views are fetched untyped first so the same View can be cast into the fragment
        // field, saved for unbind and given a listener.
        View view2 = BindingUtils.findRequiredView(view, R.id.special_search, "field 'specialSearch' and method 'onSearchClick'");
        target.specialSearch = BindingUtils.castView(view2, R.id.special_search, "field 'specialSearch'", ImageButton.class);
        searchButtonView = view2;
        // The listener calls onSearchClick on the captured constructor parameter, so it keeps
        // working on that fragment until unbind removes it.
        view2.setOnClickListener(new BindingClickListener() {

            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
        target.viewPager = BindingUtils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.noCollectImg = BindingUtils.findRequiredViewAsType(view, R.id.no_collect_img, "field 'noCollectImg'", ImageView.class);
        target.noCollectText = BindingUtils.findRequiredViewAsType(view, R.id.no_collect_text, "field 'noCollectText'", TextView.class);
        View view3 = BindingUtils.findRequiredView(view, R.id.no_collect_reload, "field 'noCollectReload' and method 'tryReload'");
        target.noCollectReload = BindingUtils.castView(view3, R.id.no_collect_reload, "field 'noCollectReload'", TextView.class);
        reloadView = view3;
        // The reload text is made clickable here even though it is bound as a TextView; any tap on
        // it calls tryReload.
        view3.setOnClickListener(new BindingClickListener() {

            @Override
            public void doClick(View p0) {
                target.tryReload();
            }
        });
        target.noCollectView = BindingUtils.findRequiredViewAsType(view, R.id.no_collect_view, "field 'noCollectView'", RelativeLayout.class);
        target.progressBar = BindingUtils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SpecialFragment target = this.target;
        // The field is nulled first, so a repeated unbind throws here rather than failing on
        // searchButtonView, which is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.specialSearch = null;
        target.viewPager = null;
        target.noCollectImg = null;
        target.noCollectText = null;
        target.noCollectReload = null;
        target.noCollectView = null;
        target.progressBar = null;

        // Detaching the listeners breaks the view-to-fragment reference held by the anonymous
        // classes.
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
