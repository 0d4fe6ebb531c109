/*
 * Holds one FrameLayout, adLayout, found once by id under the root view when the binding is built.
 * No observable fields are tracked, and a missing id leaves adLayout null.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivitySplLaunchBinding extends ViewDataBinding {
    public final FrameLayout adLayout;

    protected ActivitySplLaunchBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        adLayout = root.findViewById(R.id.adLayout);
    }
}
