package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debouncing click listener under the name some view bindings use.
 */
public abstract class ClickListener extends DebouncingOnClickListener {
}
