/*
 * Keeps the single text view of the privacy layout as a field, found once in the constructor.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityPrivacyBinding extends ViewDataBinding {
    public final TextView tvContent;

    protected ActivityPrivacyBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // A missing id leaves tvContent null, and callers would then fail when they set its text.
        tvContent = root.findViewById(R.id.tvContent);
    }
}
