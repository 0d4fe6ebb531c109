/*
 * Asks the user to confirm account cancellation by typing a password or, in mode 1, the account's
 * phone number. create() stores the mode in a static field, and createView() reads it to set up
 * the input box. The confirm button checks the text and hands it to callback.ok(). A dialog cancel
 * also reports through callback.ok(), with a fixed string.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.entity.IDialogCallBack;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.util.KeyboardUtil;
import com.cynemex.ai31_version2.util.ToastUtils2;

/**
 * 注销账号
 */
public class DialogCancel extends AbsBaseCircleDialog{

    /**
     * Both the confirm path and onCancel() call this without a check, so it must be set through
     * setCallBack() first.
     */
    public IDialogCallBack callback;
    /**
     * Static, so every instance shares it and the latest create() call decides what any later
     * createView() sees.
     */
    public static int mode = 0;//模式0、密码注销；模式1、手机号注销

    /**
     * Writes mode into the shared static field before building the dialog; createView() reads it
     * when the view is inflated.
     */
    public static DialogCancel create(int mode) {
        DialogCancel.mode = mode;
        DialogCancel dialog = new DialogCancel();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setWidth(1);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setCallBack(IDialogCallBack back) {
        this.callback = back;
    }

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.dialog_cancel, parent, false);
        EditText editText = view.findViewById(R.id.password);
        // Only mode 1 touches the field; in mode 0 the hint and input type stay as the layout
        // defines them.
        if (mode == 1)
        {
            editText.setHint("请输入手机号后注销");
            editText.setInputType(InputType.TYPE_CLASS_PHONE);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 限制输入11位
                    if (s.length() > 11) {
                        // Trims the text in place, e.g. a pasted 13-digit string loses chars 11 to
                        // 12 and keeps the first 11; the edit fires the watcher again, which then
                        // sees length 11 and stops.
                        s.delete(11, s.length());
                    }
                }
            });
        }

        view.findViewById(R.id.tvClickYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused in both modes, with a toast worded for the mode.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils2.show(context, mode == 0 ? "请输入密码" : "请输入手机号");
                    return;
                }
                else if (mode == 1 && !editText.getText().toString().equals(CacheUtils.getUserPassword().getUserName())) {
                    ToastUtils2.show(context,"手机号码不正确，请输入当前手机号");
                    return;
                }

                KeyboardUtil.hideKeyboard(editText);
                callback.ok(editText.getText().toString());
                dismiss();
            }
        });
        // The cancel button only hides the keyboard and closes; it does not call the callback
        // itself.
        view.findViewById(R.id.tvnoclicks).setOnClickListener(v -> hideKeyboardAndDismiss(editText,v));
        return view;
    }

    private void hideKeyboardAndDismiss(EditText editText, View view) {
        KeyboardUtil.hideKeyboard(editText);
        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancellation goes through the same ok() method as a confirmed entry, so the callback
        // must tell the fixed string apart from typed text.
        callback.ok("-1!@");
    }
}
