/*
 * Binding for the formula layout with no view fields; the 0 passed up means no observable fields.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFormulaBinding extends ViewDataBinding {
    protected ActivityFormulaBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
