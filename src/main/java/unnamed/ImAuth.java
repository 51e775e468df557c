package unnamed;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * Logs the app's user in and out of Tencent IM with the user id and the signature (tlsLoginSign)
 * the server handed out at login.
 */
public class ImAuth {

    /** True when IM has someone other than that user logged in (or nobody). */
    public static boolean isNotLoginUser(String userId) {
        // getLoginUser() is called on directly, so it must not return null; a null userId gives
        // true.
        return !TIMManager.getInstance().getLoginUser().equals(userId);
    }

    /**
     * Same as login2: the id and signature go to the SDK unchanged.
     */
    public static void login(String userId, String userSig, TIMCallBack callBack) {
        login2(userId, userSig, callBack);
    }

    public static void login2(String userId, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, callBack);
    }

    public static void logout2(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
