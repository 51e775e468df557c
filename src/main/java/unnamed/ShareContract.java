package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The QR share of the gallery: the screen that SharePresenter reports to.
 */
public interface ShareContract {

    /**
     * Each request has a success and a failure method; a failure gets null when the network call
     * failed.
     */
    interface ShareView {
        void onShareTokenSuccess(BaseModel model);

        void onShareTokenFailure(BaseModel model);

        void onTokenSuccess(BaseModel model);

        void onTokenFailure(BaseModel model);

        void onShareSuccess(BaseModel model);

        void onShareFailure(BaseModel model);
    }
}
