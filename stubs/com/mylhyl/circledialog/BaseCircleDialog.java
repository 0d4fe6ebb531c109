// Stand-in for circledialog's BaseCircleDialog (not served here): the progress dialog that CircleDialog.Builder shows.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseCircleDialog extends DialogFragment {
    private String mText;
    private int mStyle;

    public static BaseCircleDialog newInstance(String text, int style) {
        BaseCircleDialog dialog = new BaseCircleDialog();
        dialog.mText = text;
        dialog.mStyle = style;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A platform ProgressDialog shows the text here, not circledialog's own rounded view.
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setProgressStyle(mStyle == 1 ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(mText);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.5f);
        }
        return dialog;
    }
}
