package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debouncing click listener under the name some view bindings use, with the click
 * body written as onViewClick.
 */
public abstract class ViewClickListener extends DebouncingOnClickListener {

    public abstract void onViewClick(View v);

    /**
     * The debouncer drops clicks that follow too soon; only the clicks it lets through reach
     * onViewClick.
     */
    @Override
    public void doClick(View v) {
        onViewClick(v);
    }
}
