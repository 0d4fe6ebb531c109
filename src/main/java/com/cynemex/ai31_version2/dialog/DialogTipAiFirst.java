/*
 * Shows a tip that neither the back key nor an outside touch can cancel. Its primary button is the
 * only control wired here, and it dismisses without reporting anything.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

public class DialogTipAiFirst extends AbsBaseCircleDialog{


    public static DialogTipAiFirst create() {
        DialogTipAiFirst dialog = new DialogTipAiFirst();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRadius(10);
        // A fully transparent background, so only what the inflated layout draws is visible.
        dialog.setBackgroundColor(Color.parseColor("#00000000"));
        return dialog;
    }

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        //使用自定义的layout文件,自定义dialog属性自行处理
        final View view = inflater.inflate(R.layout.dialog_tip_ai_first, parent, false);
        view.findViewById(R.id.tvPrimary).setOnClickListener(v -> dismissOnClick(v));
        return view;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }
}
