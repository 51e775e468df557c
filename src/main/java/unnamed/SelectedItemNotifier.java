/*
 * A Runnable that, each time it runs, passes the wheel's current selected index to the wheel's
 * onItemSelectedListener.
 */
package unnamed;

import cn.garretix.sightplus.general.widget.pickerview.LoopView;

public final class SelectedItemNotifier implements Runnable {
    final LoopView wheelView;

    public SelectedItemNotifier(LoopView loopView) {
        wheelView = loopView;
    }

    @Override
    public final void run() {
        wheelView.onItemSelectedListener.onItemChanged(wheelView.getSelectedItem());
    }
}
