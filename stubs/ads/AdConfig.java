// Stand-in for the ad SDK's application-level set-up (no ad SDK is served): nothing to initialise, no ad is shown.
package ads;

import android.content.Context;

public class AdConfig {
    public static void init(Context context) {
    }
}
