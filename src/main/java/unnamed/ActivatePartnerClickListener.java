/*
 * Binds an ActivatePartnerAdapter to one of its ViewHolders so that a click on that row is passed,
 * with the clicked view, to the adapter's static onPartnerClick.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.fragments.ActivatePartnerAdapter;

public final class ActivatePartnerClickListener implements View.OnClickListener {
    private final ActivatePartnerAdapter adapter;
    private final ActivatePartnerAdapter.ViewHolder holder;

    private ActivatePartnerClickListener(ActivatePartnerAdapter myPartnerRecyclerViewAdapter, ActivatePartnerAdapter.ViewHolder viewHolder) {
        this.adapter = myPartnerRecyclerViewAdapter;
        this.holder = viewHolder;
    }

    /**
     * The constructor is private, so this factory is the only way to get a listener. Each row
     * needs its own listener because the holder is captured.
     */
    public static View.OnClickListener create(ActivatePartnerAdapter myPartnerRecyclerViewAdapter, ActivatePartnerAdapter.ViewHolder viewHolder) {
        return new ActivatePartnerClickListener(myPartnerRecyclerViewAdapter, viewHolder);
    }

    @Override
    public void onClick(View view) {
        ActivatePartnerAdapter.onPartnerClick(this.adapter, this.holder, view);
    }
}
