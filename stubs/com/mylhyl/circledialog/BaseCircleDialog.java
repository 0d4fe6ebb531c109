// Stand-in for circledialog's BaseCircleDialog (not served here): the dialog that CircleDialogConfig.Builder shows.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseCircleDialog extends DialogFragment {
    private String mText;
    private float mDimAmount = 0.5f;
    private int mStyle;

    public static BaseCircleDialog newInstance(String text, int style, float dimAmount) {
        BaseCircleDialog dialog = new BaseCircleDialog();
        dialog.mText = text;
        dialog.mStyle = style;
        dialog.mDimAmount = dimAmount;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setProgressStyle(mStyle == 1 ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(mText);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(mDimAmount);
        }
        return dialog;
    }
}
