package unnamed;

/**
 * Receives the inner adapter's position of a clicked row of ClickableHeaderFooterAdapter.
 */
public interface OnItemClickListener {
    /**
     * The position leaves out header rows.
     */
    void onItemClick(int position);
}
