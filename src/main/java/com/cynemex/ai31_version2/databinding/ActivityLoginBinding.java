/*
 * Keeps the two input boxes and three clickable labels of the login layout as fields, found once
 * in the constructor.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final EditText etUserName;
    public final EditText etPassword;
    public final TextView tvLogin;
    public final TextView tvRegister;
    public final TextView tvForgetPassword;

    protected ActivityLoginBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // A lookup gives null when the layout lacks that id, so renaming an id means renaming it
        // here too.
        etUserName = root.findViewById(R.id.etUserName);
        etPassword = root.findViewById(R.id.etPassword);
        tvLogin = root.findViewById(R.id.tvLogin);
        tvRegister = root.findViewById(R.id.tvRegister);
        tvForgetPassword = root.findViewById(R.id.tvForgetPassword);
    }
}
