/*
 * Resolves the backend base URL on each call, preferring the server.url system property over the
 * manifest meta-data.
 */
package com.cynemex.ai31_version2.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Base URL of the server behind all services: system property server.url, else manifest meta-data SERVER_URL. */
public class ServerConfig {

    public static String baseUrl() {
        String url = System.getProperty("server.url");
        if (url == null || url.isEmpty()) {
            try {
                Context context = NetApplication.getContext();
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                url = info.metaData.getString("SERVER_URL");
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package is expected to exist, so this becomes an unchecked error.
                throw new IllegalStateException(e);
            }
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
