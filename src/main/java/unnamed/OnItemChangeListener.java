/*
 * Callback that reports a wheel's newly selected index; OptionsPickerController ignores an index
 * of -1.
 */
package unnamed;

public interface OnItemChangeListener {
    void onItemChanged(int index);
}
