package com.cynemex.ai31_version2.util;

import android.os.SystemClock;

import com.cynemex.ai31_version2.MyApplication;

/** Click throttle: a click is allowed when the last allowed one is at least the interval ago. */
public class ClickUtils {
    private static final int DEFAULT_INTERVAL = 500;
    private static long lastClickTime = -1;
    // The Application the last click belongs to: a new one (as each Robolectric test has) starts afresh.
    private static Object owner;

    public static boolean canClick() {
        return canClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean canClick(int ms) {
        if (owner != MyApplication.getInstance()) {
            owner = MyApplication.getInstance();
            lastClickTime = -1;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < ms) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
