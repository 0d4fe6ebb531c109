/*
 * Lets the user type a title in a centred white dialog whose header depends on the global
 * editTitleMode. create() sets the look, and setCallBack() supplies the receiver. The confirm
 * button passes non-empty text to callback.ok() and closes. The close icon hides the keyboard and
 * dismisses without a callback.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.MyApplication;
import com.cynemex.ai31_version2.entity.IDialogCallBack;
import com.cynemex.ai31_version2.util.KeyboardUtil;
import com.cynemex.ai31_version2.util.ToastUtils2;

public class DialogEditTitle extends AbsBaseCircleDialog{

    /**
     * Receives the typed title on confirm; it must be set before that tap.
     */
    public IDialogCallBack callback;
    /**
     * Null until createView() inflates the view.
     */
    public EditText editText;

    public static DialogEditTitle create() {

        DialogEditTitle dialog = new DialogEditTitle();
        dialog.setGravity(Gravity.CENTER);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setWidth(0.8f);
        dialog.setRadius(10);
        dialog.setBackgroundColor(Color.parseColor("#ffffff"));
        return dialog;
    }

    public void setCallBack(IDialogCallBack back) {
        this.callback = back;
    }

    /**
     * Works only after createView() has assigned editText; an earlier call drops the text, since
     * nothing stores it for later.
     */
    public void setTitleText(String text) {
        if (editText != null)
            editText.setText(text);
    }


    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.dialog_edit_title, parent, false);
        // Kept in a field so setTitleText() and both click handlers reach the same box.
        editText = view.findViewById(R.id.password);

        TextView tvAlg = view.findViewById(R.id.tvAlg);
        // The header depends on the global editTitleMode: 1 shows "新增" and any other value shows
        // "编辑大纲".
        if (MyApplication.getInstance().editTitleMode == 1) tvAlg.setText("新增");
        else tvAlg.setText("编辑大纲");

        // Closing through the icon sends nothing to the callback.
        view.findViewById(R.id.closeImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(DialogEditTitle.this.editText);
                dismiss();
            }
        });
        view.findViewById(R.id.tvClickYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty title is refused; whitespace-only text passes, because
                // TextUtils.isEmpty checks length alone.
                if (TextUtils.isEmpty(DialogEditTitle.this.editText.getText().toString())) {
                    ToastUtils2.show(context, "请输入标题");
                    return;
                }

                KeyboardUtil.hideKeyboard(DialogEditTitle.this.editText);
                callback.ok(editText.getText().toString());
                dismiss();
            }
        });
        return view;
    }
}
