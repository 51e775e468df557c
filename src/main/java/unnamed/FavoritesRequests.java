/*
 * Success and failure callbacks through which favorites responses reach their listener.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface FavoritesRequests {

    interface Callback2 {

        public void onSuccess(BaseModel model);

        public void onFailure(BaseModel model);
    }
}
