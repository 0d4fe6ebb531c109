/*
 * Concrete binding that only passes the component and root view up to FragmentMainBinding.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMainBindingImpl extends FragmentMainBinding {
    public FragmentMainBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
