/*
 * Declares the callbacks through which a special-tab loader reports no data, a loaded collection
 * id, a loaded category, or an error.
 */
package unnamed;

import cn.garretix.sightplus.domain.specialtab.CollectionIdModel;
import cn.garretix.sightplus.domain.specialtab.SpecialCategoryModel;

public class SpecialTabContract {
    public interface SpecialTabListener {
        void onNoData();

        void onCollectionIdLoaded(CollectionIdModel model);

        void onCategoryLoaded(SpecialCategoryModel model);

        void onError();
    }
}
