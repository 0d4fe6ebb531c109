/*
 * Holds a RecyclerView and a TextView, both found once by id under the root view when the binding
 * is built. No observable fields are tracked, and a missing id leaves its field null.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class VwActivityVideoPickBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;

    protected VwActivityVideoPickBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }
}
