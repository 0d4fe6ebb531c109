/*
 * Binding with no view fields: it only passes the component and root up, with zero observable
 * fields tracked.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityResetPassWordBinding extends ViewDataBinding {
    protected ActivityResetPassWordBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
