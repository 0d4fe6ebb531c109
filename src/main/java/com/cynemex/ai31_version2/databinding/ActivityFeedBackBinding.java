/*
 * Keeps the input box, a count label and a container of the feedback layout as fields, found once
 * in the constructor.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityFeedBackBinding extends ViewDataBinding {
    public final EditText etContent;
    public final TextView tvCount;
    public final FrameLayout adContainer;

    protected ActivityFeedBackBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // A lookup gives null when the layout lacks that id, and the field stays null.
        etContent = root.findViewById(R.id.etContent);
        tvCount = root.findViewById(R.id.tvCount);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
