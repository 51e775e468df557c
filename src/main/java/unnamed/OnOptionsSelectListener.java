/*
 * Callback that receives the three selected wheel indexes, one for each picker level.
 */
package unnamed;

public interface OnOptionsSelectListener {
    void onOptionsSelected(int option1, int option2, int option3);
}
