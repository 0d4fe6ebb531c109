/*
 * Shows a final confirmation for account cancellation. The confirm button calls callback.ok("1")
 * and closes, and the other button just closes.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.entity.IDialogCallBack;

/**
 * 注销
 */
public class DialogCancelOks extends AbsBaseCircleDialog{

    /**
     * Public and assigned by the caller; onConfirmClick() calls it without a check, so it must be
     * set before the confirm button is tapped.
     */
    public IDialogCallBack callback;

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.dialog_cancel_ok, parent, false);
        view.findViewById(R.id.tvnoclicks).setOnClickListener(v -> onCancelClick(v));
        view.findViewById(R.id.tvClickYes).setOnClickListener(v -> onConfirmClick(v));
        return view;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        callback.ok("1");
        dismiss();
    }

}
