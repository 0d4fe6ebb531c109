/*
 * Shows the dialog_creation layout with no controls wired here; its only behaviour is calling
 * callback.cancel() when the dialog is cancelled.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.entity.IDialogCallBack2;

public class DialogCreation extends AbsBaseCircleDialog{

    public IDialogCallBack2 callback;

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.dialog_creation, parent, false);
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the base class has handled the cancel; callback must already be assigned,
        // since it is called without a null check.
        callback.cancel();
    }
}
