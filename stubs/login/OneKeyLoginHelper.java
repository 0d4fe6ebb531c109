// Stand-in for the carrier one-key login SDK (not served): one-key login is never available here, so a request
// opens the app's name-and-password login screen.
package login;

import android.app.Activity;
import android.content.Intent;

public class OneKeyLoginHelper {
    public static boolean isAvailable() {
        return false;
    }

    public void init() {
    }

    public void oneKeyLogin(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.cynemex.ai31_version2.ui.LoginActivity"));
    }
}
