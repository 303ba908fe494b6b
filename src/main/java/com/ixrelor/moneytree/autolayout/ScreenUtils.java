package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Height of the system status bar in pixels, or 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * {width, height} in pixels: the area the app's windows get, or with useDeviceSize the whole
     * display, system bars included.
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (useDeviceSize && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return new int[] { size.x, size.y };
    }

    public static int getScreenW(Context context) {
        return getScreenSize(context, false)[0];
    }
}
