/*
 * Declares a nested listener with success and failure methods, each taking a BaseModel, for four
 * results: unread count, version, login and detail.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface MessageCallbacks {
    interface MessageListener {

        void onUnreadCountLoaded(BaseModel model);

        void onUnreadCountFailed(BaseModel model);

        void onVersionLoaded(BaseModel model);

        void onVersionFailed(BaseModel model);

        void onLoginSuccess(BaseModel model);

        void onLoginFailed(BaseModel model);

        void onDetailLoaded(BaseModel data);

        void onDetailFailed(BaseModel data);
    }

}
