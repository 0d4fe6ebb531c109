/*
 * Binding for the SMS registration layout with no view fields; the 0 means no observable fields.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityRegisterSmsBinding extends ViewDataBinding {
    protected ActivityRegisterSmsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
