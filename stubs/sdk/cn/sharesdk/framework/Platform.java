// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one share/sign-in platform. Its client
// counts as present; a share is recorded in ShareSDK.shares and reported complete; showUser signs in
// a user of the platform. The listener is called on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always true in this stub, unlike ShareSDK, where it reports whether the platform's own
     * client app is installed.
     */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.token != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.token = null;
        db.userId = null;
        db.expiresIn = 0;
    }

    /**
     * Does nothing here; in ShareSDK it sets whether authorizing may use the platform client's
     * single sign-on.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        HashMap<String, Object> record = new HashMap<>(params.values);
        record.put("platform", name);
        ShareSDK.shares.add(record);
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Signs in a user of this platform and answers with that user. */
    public void showUser(String account) {
        // Signs in a made-up user named after the platform, with no authorization step. ShareSDK's
        // showUser authorizes through the platform when needed and fetches the user's real
        // profile.
        String id = account != null ? account : name.toLowerCase() + "_user";
        db.userId = id;
        db.token = name.toLowerCase() + "_token_" + id;
        db.expiresIn = 7200;
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("nickname", name + " user");
        report(ACTION_USER_INFOR, user);
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, action, res);
                }
            });
        }
    }

    /** What to share; the setters the app calls. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setImageArray(String[] imageArray) {
            values.put("imageArray", imageArray);
        }

        public void setFilePath(String filePath) {
            values.put("filePath", filePath);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setShareTencentWeibo(boolean shareTencentWeibo) {
            values.put("shareTencentWeibo", shareTencentWeibo);
        }

        public void setLongitude(float longitude) {
            values.put("longitude", longitude);
        }

        public void setLatitude(float latitude) {
            values.put("latitude", latitude);
        }
    }
}
