/*
 * The same contract as PickerBaseLayout, with an added setCyclic(boolean) hook for the wheels.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class PickerLayout {
    public abstract View createView(Context context, ViewGroup root);

    public abstract void onOptionsSelected(int options1, int options2, int options3);

    public abstract void refresh();

    public abstract void reset();

    public abstract void setCyclic(boolean cyclic);
}
