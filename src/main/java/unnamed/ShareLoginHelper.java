/*
 * Runs one sign-in through a ShareSDK platform chosen by name and reports the outcome to a
 * ShareLoginListener. setPlatformName must come before login, since login looks the platform up by
 * that name; the helper then registers itself as the platform's action listener, and ShareSDK
 * answers through onComplete, onError or onCancel. release detaches both sides, so a late callback
 * goes nowhere.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in through a ShareSDK platform and hands the user to a ShareLoginListener.
 */
public class ShareLoginHelper implements PlatformActionListener {

    private String platformName;
    private ShareLoginListener listener;
    private Platform platform;

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setLoginListener(ShareLoginListener listener) {
        this.listener = listener;
    }

    public void login(Context context) {
        platform = ShareSDK.getPlatform(platformName);
        // Without the platform's app on the device, only onNoClient fires and no action listener
        // is attached.
        if (!platform.isClientValid()) {
            if (listener != null) {
                listener.onNoClient(platformName);
            }
            return;
        }
        platform.setPlatformActionListener(this);
        // Clears any stored authorization so the user must sign in again; showUser then asks for
        // the user's profile.
        platform.removeAccount(true);
        platform.showUser(null);
    }

    public void release() {
        listener = null;
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (listener != null && action == Platform.ACTION_USER_INFOR) {
            PlatformDb db = platform.getDb();
            Object[] objs = {platform.getName(), db.getUserId(), db.getToken(), db.getExpiresIn(),
                    res.get("nickname"), res.get("icon")};
            listener.onSuccess(objs, res);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (listener != null) {
            listener.onError(t != null ? t.getClass().getSimpleName() : null);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
