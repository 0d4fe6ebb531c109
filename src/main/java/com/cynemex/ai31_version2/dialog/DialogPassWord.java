/*
 * Resets a password from a merchant order number. The user enters the number and a new password
 * twice, and submitPasswordReset() checks the entries in order. It then shows the
 * rootVisiblePassword view and calls HttpManager.findUserPasswordByOrder. Both callbacks post to
 * the view to hide it again, then either dismiss with a success toast or show the error text. The
 * help link closes the dialog and opens PasswordHelpActivity.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai31_version2.net.HttpManager;
import com.cynemex.ai31_version2.net.common.vo.FindUserPasswordByOrderVO;
import com.cynemex.ai31_version2.ui.PasswordHelpActivity;
import com.cynemex.ai31_version2.util.ToastUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码弹窗
 */
public class DialogPassWord extends AbsBaseCircleDialog{


    public DialogPassWord() {
    }


    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.dialog_password, parent, false);

        view.findViewById(R.id.linClickHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                startActivity(new Intent(context, PasswordHelpActivity.class));
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        final EditText etName = view.findViewById(R.id.name);
        final EditText etPassword = view.findViewById(R.id.pass);
        final EditText etPassword2 = view.findViewById(R.id.pass2);


        view.findViewById(R.id.tvClickYes).setOnClickListener(v -> submitPasswordReset(etName, context, etPassword, etPassword2, view, v));

        return view;
    }

    private void submitPasswordReset(EditText etName, Context context, EditText etPassword, EditText etPassword2, View view, View v) {
        // Checks stop at the first failure, so each tap shows at most one toast.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils2.show(context, "请输入商户单号");
            return;
        }

        // Length is counted in chars: 6 and 16 pass, 5 and 17 fail.
        if (etPassword.getText().toString().length() < 6 || etPassword.getText().toString().length() > 16) {
            ToastUtils2.show(context, "请输入6-16位的密码");
            return;
        }

        // Anything but letters and digits is refused, as the message says.
        if (hasSpecialChar(etPassword.getText().toString()))
        {
            ToastUtils2.show(context, "密码只能输入字母和数字");
            return;
        }

        // Compared only after the first password has passed the length and character checks, so
        // the repeat box is never checked on its own.
        if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
            ToastUtils2.show(context, "两次密码输入不一致");
            return;
        }

        // Made visible before the request; each callback hides it again.
        view.findViewById(R.id.rootVisiblePassword).setVisibility(View.VISIBLE);

        HttpManager.IFindUserPasswordByOrderVO iFindUserPasswordByOrderVO = new HttpManager.IFindUserPasswordByOrderVO() {
            @Override
            public void callbackIFindUserPasswordByOrderVO(FindUserPasswordByOrderVO result) {
                // view.post runs the UI updates on the main thread, whatever thread the callback
                // comes in on.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.findViewById(R.id.rootVisiblePassword).setVisibility(View.GONE);
                        // The result object is never read; any success callback closes the dialog.
                        dismiss();
                        ToastUtils2.show(context, "重置成功");
                    }
                });
            }

            @Override
            public void error(String msg) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.findViewById(R.id.rootVisiblePassword).setVisibility(View.GONE);
                        // The dialog stays open on error, so the user can correct the input and
                        // tap again.
                        ToastUtils2.show(context, msg);
                    }
                });
            }
        };
        // Sends only the order number and the first password; the repeat entry serves just the
        // match check.
        HttpManager.findUserPasswordByOrder(etName.getText().toString(), etPassword.getText().toString(), iFindUserPasswordByOrderVO);
    }

    /**
     * find() returns true if any single character of str is not a letter or digit.
     */
    public final boolean hasSpecialChar(String str) {
        // E.g. "abc123" has no match and gives false, while "abc_123" matches at "_" and gives
        // true; non-ASCII letters also match.
        String regEx = "[^A-Za-z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str.toString());
        return m.find();
    }
}
