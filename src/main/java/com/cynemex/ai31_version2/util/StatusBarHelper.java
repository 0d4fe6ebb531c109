/*
 * Sets the activity's status bar through ImmersionBar, and fitsSystemWindows(true) keeps content
 * from being drawn under it.
 */
package com.cynemex.ai31_version2.util;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarHelper {
    /** White status bar with dark icons. */
    public static void applyStatusBar(Activity activity) {
        ImmersionBar.with(activity).statusBarColor(android.R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }
}
