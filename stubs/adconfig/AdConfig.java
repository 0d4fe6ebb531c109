// Stand-in for the ad SDK's remote ad configuration (no ad SDK is served): splash ads are off.
package adconfig;

import android.app.Activity;

public class AdConfig {
    public static void init(Activity activity, String appTag, String feature) {
    }

    public static boolean isSplashAdEnabled() {
        return false;
    }
}
