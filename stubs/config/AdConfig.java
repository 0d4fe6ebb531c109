// Stand-in for the ad SDK's pay switch (no ad SDK is served): the SDK's own pay switch is off, so the
// backend's need-pay config (CacheUtils.isNeedPay) alone decides.
package config;

public class AdConfig {
    public static boolean isPayOpen() {
        return false;
    }
}
