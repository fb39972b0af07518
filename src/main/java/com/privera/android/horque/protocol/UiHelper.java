/*
 * Static helpers that turn the current display metrics into screen width, dp-to-pixel conversions
 * and an orientation check.
 */
package com.privera.android.horque.protocol;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class UiHelper {

    public static final String TAG = "UiHelper";

    /**
     * With a null context or no window service, the metrics are returned unfilled instead of
     * throwing.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm;
    }

    /**
     * 获取手机宽度
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Multiplies by the display's density scale, so 15 dp at density 3.0 gives 45.0 px. Callers
     * cast the result to int, which truncates it.
     */
    public static float dp2px(Context context, int dp) {
        return dp * getDisplayMetrics(context).density;
    }

    /**
     * A null context counts as landscape. Any orientation other than landscape, including
     * undefined, reports portrait.
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return true;
        } else {
            Configuration configuration = context.getResources().getConfiguration();
            int ori = configuration.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i(TAG, "landscape");
                return true;
            } else {
                Log.i(TAG, "portrait");
                return false;
            }
        }
    }
}
