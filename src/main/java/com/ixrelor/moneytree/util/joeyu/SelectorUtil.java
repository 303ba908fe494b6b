/*
 * Builds ColorStateLists from colour resources through the application context, so callers need no
 * Context of their own.
 */
package com.ixrelor.moneytree.util.joeyu;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

/**
 * 状态选择器
 */
public class SelectorUtil {

    /**
     * 选中时为 selectedColorRes，其余为 normalColorRes（均为颜色资源）
     */
    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateListSelected(int normalColorRes, int selectedColorRes) {
        Resources res = MTMoneyTreeApplication.getAppContext().getResources();
        // ColorStateList picks the first matching state set, so selected must come before the
        // empty set, which matches everything; colors runs parallel to states.
        int[][] states = new int[][] { { android.R.attr.state_selected }, {} };
        int[] colors = new int[] { res.getColor(selectedColorRes), res.getColor(normalColorRes) };
        return new ColorStateList(states, colors);
    }
}
