/*
 * Holds a RecyclerView and a LinearLayout, both found once by id under the root view when the
 * binding is built. No observable fields are tracked, and a missing id leaves its field null.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hcbai.pptzizhuo.R;

public abstract class FragmentHistoryBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final LinearLayout notDateLayout;

    protected FragmentHistoryBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recyclerView = root.findViewById(R.id.recyclerView);
        notDateLayout = root.findViewById(R.id.notDateLayout);
    }
}
