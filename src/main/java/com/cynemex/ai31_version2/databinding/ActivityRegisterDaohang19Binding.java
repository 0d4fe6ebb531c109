/*
 * Keeps the views of the Daohang19 registration layout as fields, found once in the constructor: a
 * link back to login, three input boxes, an agreement image with its labels, and the register
 * button.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityRegisterDaohang19Binding extends ViewDataBinding {
    public final TextView tvToLogin;
    public final EditText etUserName;
    public final EditText etPassword;
    /**
     * A second password box, kept apart from etPassword so callers can compare the two entries.
     */
    public final EditText etPasswordAgain;
    /**
     * An ImageView rather than a CheckBox, so it holds no checked state; callers have to track
     * agreement themselves.
     */
    public final ImageView ivAgree;
    public final TextView tvUserAgreement;
    public final TextView tvAgree;
    public final TextView tvRegister;
    public final TextView tvPrivacyPolicy;

    protected ActivityRegisterDaohang19Binding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Any id the layout lacks leaves its field null, so the layout and these lookups must
        // change together.
        tvToLogin = root.findViewById(R.id.tvToLogin);
        etUserName = root.findViewById(R.id.etUserName);
        etPassword = root.findViewById(R.id.etPassword);
        etPasswordAgain = root.findViewById(R.id.etPasswordAgain);
        ivAgree = root.findViewById(R.id.ivAgree);
        tvUserAgreement = root.findViewById(R.id.tvUserAgreement);
        tvAgree = root.findViewById(R.id.tvAgree);
        tvRegister = root.findViewById(R.id.tvRegister);
        tvPrivacyPolicy = root.findViewById(R.id.tvPrivacyPolicy);
    }
}
