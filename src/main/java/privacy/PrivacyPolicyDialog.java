/*
 * Builds and shows a modal consent alert that explains what the app collects, and returns the
 * user's choice through a Callback.
 */
package privacy;

import android.app.Activity;
import android.app.AlertDialog;

/** First-start privacy consent: 同意 calls onConsent, 不同意 calls onReject; it cannot be dismissed otherwise. */
public class PrivacyPolicyDialog {

    /**
     * Receives the result of the consent dialog. Each button closes the dialog, so at most one of
     * these methods runs each time it is shown.
     */
    public interface Callback {
        void onConsent();

        void onReject();
    }

    private final Activity activity;
    private Callback callback;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎使用本应用！在使用前，请您仔细阅读《用户协议》和《隐私政策》。\n\n"
                        + "1. 为提供账号登录、AI创作和PPT生成服务，我们会收集您的用户名及您提交的创作内容；\n"
                        + "2. 为保存和分享生成的文件，我们会在您同意后申请存储权限；\n"
                        + "3. 我们使用网络状态信息判断网络是否可用；\n"
                        + "4. 未经您同意，我们不会向第三方提供您的个人信息。\n\n"
                        + "点击“同意”即表示您已阅读并同意上述内容。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> {
                    // The callback field is read when the button is tapped, not when show() runs,
                    // so it must be set by then.
                    callback.onConsent();
                })
                .setNegativeButton("不同意", (d, w) -> {
                    callback.onReject();
                })
                .show();
    }
}
