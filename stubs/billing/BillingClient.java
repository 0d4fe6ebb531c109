// Stand-in for the store / payment SDK that PayActivity pays through (not served here): no payment can be made,
// so every request answers "not paid".
package billing;

import android.app.Activity;

public class BillingClient {

    public interface PayCallback {
        void onResult(boolean paid, String msg);
    }

    public void pay(Activity activity, String planId, PayCallback callback) {
        callback.onResult(false, "支付未完成");
    }
}
