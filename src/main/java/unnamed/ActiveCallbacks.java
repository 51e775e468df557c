/*
 * Declares the callback that passes a loaded ActiveResponse to its listener.
 */
package unnamed;

import cn.garretix.sightplus.domain.showactive.ActiveResponse;

public interface ActiveCallbacks {
    interface ActiveResponseListener {
        void onActiveResponse(ActiveResponse activeResponse);
    }
}
