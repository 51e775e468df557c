/*
 * Declares the listener that gets either the strategy config or a plain failure signal.
 */
package unnamed;

import cn.garretix.sightplus.domain.abtest.ConfigModel;

public interface StrategyCallbacks {

    interface StrategyListener {
        void onSuccess3(ConfigModel config);
        void onFailure();
    }

}
