package unnamed;

import android.view.View;

/**
 * ButterKnife's view lookups (butterknife.internal.Utils) under the name some view bindings call;
 * castRequiredView is Utils.castView.
 */
public class ViewBindingUtils extends ViewFinder {

    /**
     * Only a rename: it casts exactly as castView does.
     */
    public static <T> T castRequiredView(View view, int id, String who, Class<T> cls) {
        return castView(view, id, who, cls);
    }
}
