// Stand-in for circledialog's CircleDialog.Builder (not served here): builds the progress dialog
// (BaseCircleDialog) that RegisterActivity shows and shows it.
package com.mylhyl.circledialog;

import androidx.fragment.app.FragmentManager;

public class CircleDialog {
    public static class Builder {
        private boolean cancelable = true;
        private String progressText;
        private int progressStyle;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // Not kept: the only caller also passes setCancelable(false), which already keeps outside
        // touches from closing the dialog.
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return this;
        }

        public Builder setProgressText(String progressText) {
            this.progressText = progressText;
            return this;
        }

        /** 0 horizontal, 1 spinner. */
        public Builder setProgressStyle(int progressStyle) {
            this.progressStyle = progressStyle;
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = BaseCircleDialog.newInstance(progressText, progressStyle);
            dialog.setCancelable(cancelable);
            dialog.show(manager, "CircleDialog");
            return dialog;
        }
    }
}
