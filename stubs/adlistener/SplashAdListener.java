// Stand-in for the ad SDK's splash callback interface (no ad SDK is served).
package adlistener;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdPresent();

    void onAdClick();

    void onAdTick(long millisUntilFinished);
}
