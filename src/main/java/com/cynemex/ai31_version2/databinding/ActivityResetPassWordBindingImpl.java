/*
 * Concrete binding that only passes the component and root view up to
 * ActivityResetPassWordBinding.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityResetPassWordBindingImpl extends ActivityResetPassWordBinding {
    public ActivityResetPassWordBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
