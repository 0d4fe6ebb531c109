package com.cynemex.ai31_version2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.hcbai.pptzizhuo.R;

/** Progress dialog with a message, shown by BaseActivity / BaseFragment.showLoadDialog. */
public class LoadDialog extends Dialog {
    private final TextView tvLoadMsg;

    public LoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_load);
        setCanceledOnTouchOutside(false);
        tvLoadMsg = findViewById(R.id.tvLoadMsg);
    }

    /** Shows the message (or updates it while showing). */
    public void show(boolean cancelable, String msg) {
        setCancelable(cancelable);
        tvLoadMsg.setText(msg);
        if (!isShowing()) {
            show();
        }
    }
}
