/*
 * Decides whether to offer an app update by comparing the installed versionCode with build numbers
 * in a server-provided AppVersionInfo. The constructor reads the current build once. needsUpdate
 * and settingNeedUpdate set the urgent flag that isUrgent reports, so isUrgent only means
 * something after one of them has run. notNow stores a timestamp in the default SharedPreferences,
 * and for seven days after it needsUpdate skips non-urgent updates.
 */
package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.garretix.sightplus.ResponseModel.AppVersionResponse;

import java.util.Date;

public class UpdateChecker {
    /**
     * Only ever set to true, by needsUpdate or settingNeedUpdate when minBuild exceeds the current
     * build.
     */
    private boolean mUrgent;
    private Context mContext;
    private AppVersionResponse.AppVersionInfo mAppVersionInfo;
    /**
     * Stays 0 if the package lookup fails, which makes any positive build number compare as newer.
     */
    private int mCurrentBuild;

    private static final String TAG = "UpdateChecker";
    private static final String KEY_LAST_IGNORE_TIME = "last_ignore";
    /**
     * Seven days in milliseconds is 604,800,000, which fits in an int before widening to long.
     */
    private static final long IGNORE_PERIOD = 7 * 24 * 60 * 60 * 1000;

    public UpdateChecker(Context context, AppVersionResponse.AppVersionInfo appVersionInfo) {
        mContext = context.getApplicationContext();
        mAppVersionInfo = appVersionInfo;

        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            mCurrentBuild = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        Log.v(TAG, "update info: " + mAppVersionInfo);
        Log.v(TAG, "current build: " + mCurrentBuild);
    }

    public boolean isUrgent() {
        return mUrgent;
    }

    /**
     * 检查版本更新，忽略期内的非紧急更新不提示
     *
     * @return
     */
    public boolean needsUpdate() {
        if (mAppVersionInfo != null) {
            // A null updateEnable throws on equals, and build strings go through Integer.parseInt,
            // so a non-numeric value throws NumberFormatException.
            if (mAppVersionInfo.getUpdateEnable().equals("1") && !TextUtils.isEmpty(mAppVersionInfo.getUrl())) {
                // e.g. current 40 with minBuild 42 gives an urgent true; minBuild 38 with
                // latestBuild 45 gives true unless notNow ran within the last seven days.
                if (Integer.parseInt(mAppVersionInfo.getMinBuild()) > mCurrentBuild) {
                    mUrgent = true;
                    return true;
                } else if (Integer.parseInt(mAppVersionInfo.getLatestBuild()) > mCurrentBuild) {
                    return !ignored();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 检查版本更新，不考虑忽略期
     *
     * @return
     */
    public boolean settingNeedUpdate() {
        // Same checks as needsUpdate, but a newer latestBuild is always reported and the notNow
        // period is ignored.
        if (mAppVersionInfo != null) {
            if (mAppVersionInfo.getUpdateEnable().equals("1") && !TextUtils.isEmpty(mAppVersionInfo.getUrl())) {
                if (Integer.parseInt(mAppVersionInfo.getMinBuild()) > mCurrentBuild) {
                    mUrgent = true;
                    return true;
                } else if (Integer.parseInt(mAppVersionInfo.getLatestBuild()) > mCurrentBuild) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 强制更新
     *
     * @return
     */
    public boolean forceUpdate() {
        if (mAppVersionInfo != null) {
            // forceBuild is the one build field checked for null; a missing value means no forced
            // update.
            if (mAppVersionInfo.getUpdateEnable().equals("1") && !TextUtils.isEmpty(mAppVersionInfo.getUrl()) &&
                    mAppVersionInfo.getForceBuild() != null && Integer.parseInt(mAppVersionInfo.getForceBuild()) > mCurrentBuild) {
                return true;
            }
        }
        return false;
    }


    public boolean hasUpdate() {
        // No null or enable check: mAppVersionInfo must be non-null and latestBuild numeric here.
        return Integer.parseInt(mAppVersionInfo.getLatestBuild()) > mCurrentBuild;
    }

    public AppVersionResponse.AppVersionInfo getUpdateInfo() {
        return mAppVersionInfo;
    }


    private long getLastIgnoreTime() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getLong(KEY_LAST_IGNORE_TIME, 0);
    }

    private void setLastIgnoreTime(long time) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        pref.edit().putLong(KEY_LAST_IGNORE_TIME, time).apply();
    }

    private long now() {
        Date now = new Date();
        return now.getTime();
    }

    public void notNow() {
        setLastIgnoreTime(now());
    }

    private boolean ignored() {
        // With nothing stored the last time reads 0, so the difference far exceeds the period and
        // nothing is ignored; a difference exactly equal to the period still counts as ignored.
        return now() - getLastIgnoreTime() <= IGNORE_PERIOD;
    }
}
