package com.cynemex.ai31_version2.net;

import android.app.Application;
import android.content.Context;

/** Base Application of the app: keeps the context the net layer reads preferences and settings with. */
public class NetApplication extends Application {
    private static NetApplication app;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        app = this;
    }

    public static Context getContext() {
        return app;
    }
}
