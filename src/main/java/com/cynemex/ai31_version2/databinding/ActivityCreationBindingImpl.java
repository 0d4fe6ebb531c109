/*
 * Concrete subclass that only forwards both arguments to its abstract parent, unchanged.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityCreationBindingImpl extends ActivityCreationBinding {
    public ActivityCreationBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
