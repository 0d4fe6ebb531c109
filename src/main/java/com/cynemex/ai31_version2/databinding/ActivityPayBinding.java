/*
 * Keeps three plan areas and a pay button of the pay layout as fields, found once in the
 * constructor.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityPayBinding extends ViewDataBinding {
    /**
     * The plan fields are plain View, so any kind of view with that id fits, and a cast is needed
     * for type-specific methods.
     */
    public final View layoutPlan1;
    public final View layoutPlan2;
    public final View layoutPlan3;
    public final TextView tvPay;

    protected ActivityPayBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        layoutPlan1 = root.findViewById(R.id.layoutPlan1);
        layoutPlan2 = root.findViewById(R.id.layoutPlan2);
        layoutPlan3 = root.findViewById(R.id.layoutPlan3);
        // A missing id leaves its field null.
        tvPay = root.findViewById(R.id.tvPay);
    }
}
