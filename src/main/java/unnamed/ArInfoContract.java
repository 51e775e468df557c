/*
 * Callback contract through which a loader reports extended AR info and a category, each with its
 * own success and error method.
 */
package unnamed;

import cn.garretix.sightplus.domain.ar.ARExtendInfo;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCategory;

public interface ArInfoContract {

    interface ArInfoListener {

        void onExtendInfoLoaded(ARExtendInfo extendInfo);

        void onExtendInfoError();

        void onCategoryLoaded(ARZTCCategory category);

        void onCategoryError();

    }

}
