/*
 * Switches the activity window's status bar between translucent, tinted and dark-icon modes across
 * API levels. On 4.4 it uses FLAG_TRANSLUCENT_STATUS plus an added tint view, either
 * SystemBarTintManager's or a plain View sized by getStatusBarHeight. On 5.0+ it sets system UI
 * flags or calls Window.setStatusBarColor directly. Dark icons are set by reflection into vendor
 * window fields: StatusBarLightMode(Activity) returns a code 1 or 2, which the caller later passes
 * to StatusBarLightMode(Activity, int) or StatusBarDarkMode to reapply or undo that mode. No state
 * is kept between calls, and each method acts only on the given activity's window.
 */
package cn.garretix.sightplus.general.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.home.HomeActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述:    状态栏工具类
 */
public class StatusBarUtil {

    /**
     * Translucent black with alpha 0x50 (80 of 255); compatStatusBarColor uses it when the caller
     * passes INVALID_VAL.
     */
    public static final int COLOR_DEFAULT = Color.parseColor("#50000000");
    /**
     * Sentinel meaning no color was given in compatStatusBarColor; as an ARGB int, -2 is
     * 0xFFFFFFFE, so that exact color cannot be requested.
     */
    private static final int INVALID_VAL = -2;

    /**
     * Lets content draw under the status bar; below API 19 it does nothing, and on 5.0+ the layout
     * also extends behind the navigation bar while insets stay stable.
     */
    @TargetApi(19)
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces the whole flag set, so any visibility flags set
            // earlier on the decor view are dropped here.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Passing the same value as flag and mask turns on only FLAG_TRANSLUCENT_STATUS and
            // leaves other window flags as they are.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 透明可设置颜色
     *
     * @param activity
     * @param color
     * @return
     */
    @TargetApi(19)
    public static SystemBarTintManager setStatusBarColor(Activity activity, int color) {
        // Returned as null below API 19; showStatusBatTintView accepts a null manager and does
        // nothing with it.
        SystemBarTintManager tintManager = null;
        if (Build.VERSION.SDK_INT >= 19) {
            transparencyBar(activity);
            tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            // color is a color resource id, not an ARGB value, e.g. R.color.transparent as passed
            // by StatusBarLightMode.
            tintManager.setStatusBarTintResource(color);
        }
        return tintManager;
    }

    /**
     * 显示隐藏mStatusBarTintView
     *
     * @param mTintManager
     * @param show
     */
    public static void showStatusBatTintView(SystemBarTintManager mTintManager, boolean show) {
        // The if guards the whole try block, so a null manager or API below 19 is a no-op.
        if (Build.VERSION.SDK_INT >= 19 && mTintManager != null)
            try {
                final String mStatusBarTintViewStr = "mStatusBarTintView";
                // Reads the library's private tint-view field by its name; if that field is
                // absent, the exception is printed and visibility stays unchanged.
                Field field = SystemBarTintManager.class.getDeclaredField(mStatusBarTintViewStr);
                field.setAccessible(true);
                View mTintView = (View) field.get(mTintManager);
                if (mTintView != null)
                    mTintView.setVisibility(show ? View.VISIBLE : View.GONE);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
    }

    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标，
     * 适配4.4以上版本MIUIV、Flyme
     *
     * @return 1:MIUUI 2:Flyme 0:其他
     */
    @TargetApi(19)
    public static int StatusBarLightMode(Activity activity) {
        // Never reassigned: the vendor branches return directly, so 0 means neither vendor call
        // succeeded or the API is below 19.
        int result = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The MIUI call is tried before the Flyme one, and the first that returns true ends
            // the method with no tint applied.
            if (MIUISetStatusBarLightMode(activity.getWindow(), true)) {
                return 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
                return 2;
            }

            // Fallback path: a transparent tint is applied first, then checkSpecialPhone may add a
            // half-transparent tint on top of it.
            setStatusBarColor(activity, R.color.transparent);
            checkSpecialPhone(activity);
        }

        return result;
    }

    /**
     * OPPO 手机在非首页时使用半透明状态栏
     *
     * @param activity
     */
    public static void checkSpecialPhone(Activity activity) {
        // Matches on a substring of the lowercased Build.MODEL, so any model name containing it
        // qualifies; HomeActivity keeps the transparent bar.
        if (Build.MODEL.toLowerCase().contains("oppo")) {
            if (!(activity instanceof HomeActivity)) {
                setStatusBarColor(activity, R.color.half_trans);
            }
        }
    }

    /**
     * 状态栏模式
     *
     * @param activity
     * @param mode
     */
    public static void StatusBarLightMode(Activity activity, int mode) {
        // mode takes the codes returned by StatusBarLightMode(Activity); 0 or any other value does
        // nothing.
        if (mode == 1) {//设置 MIUI 状态栏字体黑色
            MIUISetStatusBarLightMode(activity.getWindow(), true);
        } else if (mode == 2) {
            FlymeSetStatusBarLightMode(activity.getWindow(), true);
        }
    }

    /**
     * 取消设置的的沉浸式
     *
     * @param activity 需要设置的activity
     * @param mode     1:MIUUI 2:Flyme 3:android6.0
     */
    public static void StatusBarDarkMode(Activity activity, int mode) {
        // Codes 1 and 2 clear the vendor dark-icon bit; code 3 sets the flags to
        // SYSTEM_UI_FLAG_VISIBLE (0), which also drops the layout flags that transparencyBar set.
        if (mode == 1) {
            MIUISetStatusBarLightMode(activity.getWindow(), false);
        } else if (mode == 2) {
            FlymeSetStatusBarLightMode(activity.getWindow(), false);
        } else if (mode == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Both fields are looked up on WindowManager.LayoutParams; where they don't exist,
        // getDeclaredField throws, the catch swallows it and result stays false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Example: value 0b0100 with bit 0b0001 becomes 0b0101 when dark, and 0b0101
                // becomes 0b0100 when not; other bits are kept.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Edits to lp take effect only once they are written back with setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色，需要MIUIV6以上
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */

    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            // Reflection on the window's runtime class; if the named class, field or setExtraFlags
            // method is absent, the exception is swallowed and false is returned.
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // getInt ignores its argument for a static field, so only the constant bit is
                // read.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes (value, mask): dark passes the bit as both to set it,
                // otherwise value 0 under the same mask clears just that bit.
                if (dark) {
                    //状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * color is an ARGB value here, applied directly on 5.0+; on 4.4 the bar is made translucent
     * and a colored view is inserted, and other API levels get nothing.
     */
    @TargetApi(19)
    public static void statusBarTintColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // Lets the first content child take the status bar inset as padding instead of
                // drawing under the bar.
                mChildView.setFitsSystemWindows(true);
            }
            View statusBarView = createStatusBarView(activity);
            // Inserted at index 0 on every call, so repeated calls on 4.4 stack further views
            // rather than recoloring the existing one.
            mContentView.addView(statusBarView, 0);
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * 创建一个状态栏高度一样的view
     *
     * @param activity
     * @return
     */
    private static View createStatusBarView(Activity activity) {
        View mStatusBarTintView = new View(activity);
        // Width fills the parent; height is the platform status bar height, or 0 when that
        // dimension is not found.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        mStatusBarTintView.setLayoutParams(params);
        return mStatusBarTintView;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 for a missing resource, and the > 0 check turns that into a
        // height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 状态栏透明
     *
     * @param activity
     */
    public static void statusBarTranslucent(Activity activity) {
        // On 5.0+ the UI flags are replaced by LAYOUT_FULLSCREEN alone and the bar becomes
        // transparent; on 4.4 only the translucent flag is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 4.4-5.0（不含5.0）
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏染色
     *
     * @param activity
     * @param color
     */
    public static void compatStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (color != INVALID_VAL) {
                activity.getWindow().setStatusBarColor(color);
            } else {
                activity.getWindow().setStatusBarColor(StatusBarUtil.COLOR_DEFAULT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 4.4-5.0（不含5.0）
            // Inside this branch SDK_INT is always below LOLLIPOP, so defaultColor is always
            // COLOR_DEFAULT.
            int defaultColor = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? StatusBarUtil.COLOR_DEFAULT : Color.TRANSPARENT;
            ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);

            if (color == INVALID_VAL) {
                color = defaultColor;
            }

            View statusBarColorView = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            statusBarColorView.setBackgroundColor(color);
            // Appended as the last child of the content view, unlike statusBarTintColor's index 0,
            // and again on each call; this branch does not set FLAG_TRANSLUCENT_STATUS, which
            // statusBarTranslucent adds.
            contentView.addView(statusBarColorView, layoutParams);
        }
    }
}
