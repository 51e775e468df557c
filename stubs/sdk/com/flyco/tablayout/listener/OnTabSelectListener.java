// Stand-in for FlycoTabLayout's tab listener (com.flyco.tablayout.listener.OnTabSelectListener),
// a library no registry serves: told when the user taps another tab or the selected one again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
