/*
 * Shows a short toast through the application context, and does nothing when the given context is
 * null.
 */
package com.cynemex.ai31_version2.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
    public static void show(Context context, String msg) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
