// Stand-in for the ad SDK's display helper (no ad SDK is served): it shows no ad. A splash request reports a failure,
// so the splash screen goes on to the main screen.
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import adlistener.SplashAdListener;

public class AdControl {
    public void showSplashAd(Activity activity, ViewGroup container, Object extra, SplashAdListener listener) {
        listener.onAdFailed("no ad");
    }

    public void showAd(ViewGroup container, Activity activity) {
    }

    public void showBannerAd(ViewGroup container, Activity activity) {
    }
}
