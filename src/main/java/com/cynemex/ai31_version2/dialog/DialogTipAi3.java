/*
 * Shows a tip dialog that the user closes through its primary button. create() turns off both
 * back-key cancel and outside touches, and the button calls callback.ok("1") before dismissing.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.entity.IDialogCallBack;

import com.blankj.utilcode.util.SizeUtils;

public class DialogTipAi3 extends AbsBaseCircleDialog{

    public IDialogCallBack callback;
    /**
     * Assigned in createView(), so it is null before the view is created.
     */
    public TextView tvOk;

    public static DialogTipAi3 create() {
        DialogTipAi3 dialog = new DialogTipAi3();
        dialog.setCancelable(false);
        // Passes 320 dp converted to pixels, e.g. 960 on a screen with density 3.
        dialog.setWidth(SizeUtils.dp2px(320.0f));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRadius(10);
        dialog.setBackgroundColor(Color.parseColor("#00000000"));
        return dialog;
    }

    public void setCallBack(IDialogCallBack back) {
        this.callback = back;
    }

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        //使用自定义的layout文件,自定义dialog属性自行处理
        final View view = inflater.inflate(R.layout.dialog_tip3, parent, false);

        // Stored in the public field so callers can reach the button after the view is built.
        tvOk = view.findViewById(R.id.tvPrimary);
        tvOk.setOnClickListener(v -> onConfirmClick(v));
        return view;
    }

    /**
     * callback must be set before the tap, since it is called without a check.
     */
    private void onConfirmClick(View view) {
        callback.ok("1");
        dismiss();
    }
}
