/*
 * Gives typed access to eleven views: one TextView and ten LinearLayouts, layoutTool1 to
 * layoutTool10. Each one is looked up once by id under the root view in the constructor and kept
 * in a final field. No observable fields are tracked. A missing id leaves its field null, and a
 * view of another type throws ClassCastException while the binding is built.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class FragmentMainBinding extends ViewDataBinding {
    /**
     * A TextView, not a LinearLayout like the ten tool fields, despite its layout prefix.
     */
    public final TextView layoutHistory;
    public final LinearLayout layoutTool1;
    public final LinearLayout layoutTool2;
    public final LinearLayout layoutTool3;
    public final LinearLayout layoutTool4;
    public final LinearLayout layoutTool5;
    public final LinearLayout layoutTool6;
    public final LinearLayout layoutTool7;
    public final LinearLayout layoutTool8;
    public final LinearLayout layoutTool9;
    public final LinearLayout layoutTool10;

    protected FragmentMainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        layoutHistory = root.findViewById(R.id.layoutHistory);
        layoutTool1 = root.findViewById(R.id.layoutTool1);
        layoutTool2 = root.findViewById(R.id.layoutTool2);
        layoutTool3 = root.findViewById(R.id.layoutTool3);
        layoutTool4 = root.findViewById(R.id.layoutTool4);
        layoutTool5 = root.findViewById(R.id.layoutTool5);
        layoutTool6 = root.findViewById(R.id.layoutTool6);
        layoutTool7 = root.findViewById(R.id.layoutTool7);
        layoutTool8 = root.findViewById(R.id.layoutTool8);
        layoutTool9 = root.findViewById(R.id.layoutTool9);
        layoutTool10 = root.findViewById(R.id.layoutTool10);
    }
}
