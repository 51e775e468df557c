/*
 * Long-click callback with a row position; the adapter returns its result as the view's long-click
 * result.
 */
package unnamed;

public interface OnItemLongClickListener {
    boolean onItemLongClick(int position);
}
