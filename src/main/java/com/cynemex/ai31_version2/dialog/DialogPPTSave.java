/*
 * Offers a bottom-anchored choice between sharing and saving, tracked in the selection string.
 * Tapping either row sets selection and restyles both rows so the tapped one looks checked and the
 * other does not. The confirm button sends the current selection to callback.ok() and closes, and
 * the close icon dismisses without a callback.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.entity.IDialogCallBack;

public class DialogPPTSave extends AbsBaseCircleDialog{


    /**
     * Set through setCallBack() before confirm, because the confirm handler calls it without a
     * check.
     */
    public IDialogCallBack callback;

    public static DialogPPTSave create() {

        DialogPPTSave dialog = new DialogPPTSave();
        dialog.setGravity(Gravity.BOTTOM);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setWidth(1);
        dialog.setRadius(10);
        dialog.setBackgroundColor(Color.parseColor("#ffffff"));
        return dialog;
    }

    public void setCallBack(IDialogCallBack back) {
        this.callback = back;
    }



    /**
     * Set to "1" only when the object is built, so confirming without tapping a row reports share;
     * createView() does not reset it.
     */
    public String selection = "1";//1分享，2保存

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.dialog_pptsave, parent, false);

        // The labels, icons and checkboxes of both rows are looked up once and captured by the two
        // row listeners.
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView tv2 = view.findViewById(R.id.tv2);
        ImageView img1 = view.findViewById(R.id.img1);
        ImageView img2 = view.findViewById(R.id.img2);
        ImageView img1Checkbox = view.findViewById(R.id.img1Checkbox);
        ImageView img2Checkbox = view.findViewById(R.id.img2Checkbox);

        view.findViewById(R.id.imgClicks2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        LinearLayout linClickShared = view.findViewById(R.id.linClickShared);
        LinearLayout linClickSave = view.findViewById(R.id.linClickSave);
        linClickShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler restyles both rows, not just the tapped one, so repeated or
                // alternating taps always leave the two rows in opposite states.
                selection = "1";
                linClickShared.setBackgroundResource(R.drawable.shape_border4487fc_radio6_solideeff5ff);
                linClickSave.setBackgroundResource(R.drawable.shapebg_f7f7f7_radio6);
                img1.setImageResource(R.mipmap.sharedicon_s);
                img2.setImageResource(R.mipmap.saveicon_n);
                img1Checkbox.setImageResource(R.mipmap.sharedcheckbox_s);
                img2Checkbox.setImageResource(R.mipmap.sharedcheckbox_n);
                // The chosen row's label gets the dark colour and the other row's label the light
                // grey.
                tv1.setTextColor(Color.parseColor("#333333"));
                tv2.setTextColor(Color.parseColor("#A7ADB8"));
            }
        });
        linClickSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection = "2";
                linClickShared.setBackgroundResource(R.drawable.shapebg_f7f7f7_radio6);
                linClickSave.setBackgroundResource(R.drawable.shape_border4487fc_radio6_solideeff5ff);
                img1.setImageResource(R.mipmap.sharedicon_n);
                img2.setImageResource(R.mipmap.saveicon_s);
                img1Checkbox.setImageResource(R.mipmap.sharedcheckbox_n);
                img2Checkbox.setImageResource(R.mipmap.sharedcheckbox_s);
                tv1.setTextColor(Color.parseColor("#A7ADB8"));
                tv2.setTextColor(Color.parseColor("#333333"));
            }
        });
        view.findViewById(R.id.tvCommitNet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends "1" or "2" and closes; create() disables outside touches, so the user
                // leaves through this button, the close icon or the back key.
                callback.ok(selection);
                dismiss();
            }
        });
        return view;
    }
}
