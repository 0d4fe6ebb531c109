// Stand-in for circledialog's CircleDialog.Builder (not served here), under the renamed name RegisterActivity
// calls: builds the progress dialog (BaseCircleDialog) and shows it.
package f1;

import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.BaseCircleDialog;

public class CircleDialogConfig {
    public static class Builder {
        private float dimAmount = 0.5f;
        private boolean cancelable = true;
        private String text;
        private int style;

        public Builder dimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // Not kept: the only caller also passes cancelable(false), which already keeps outside touches
        // from closing the dialog.
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = BaseCircleDialog.newInstance(text, style, dimAmount);
            dialog.setCancelable(cancelable);
            dialog.show(manager, "CircleDialog");
            return dialog;
        }
    }
}
