package unnamed;

import android.view.View;

/**
 * Told when a view the user sees is tapped (the network error view: retry).
 */
public interface ViewVisibilityListener {
    /**
     * Receives the view that was tapped.
     */
    void onViewVisible(View view);
}
