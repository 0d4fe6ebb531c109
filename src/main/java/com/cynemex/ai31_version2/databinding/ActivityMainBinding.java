/*
 * Keeps the main layout's pager and four tab buttons as fields, found once in the constructor, so
 * callers reach them without searching the view tree.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * Icon, label and container fields come in sets numbered 1 to 4 that share an index: tab N
     * uses ivTabN, tvTabN and layoutTabN.
     */
    public final ImageView ivTab1;
    public final ImageView ivTab2;
    public final ImageView ivTab3;
    public final ImageView ivTab4;
    public final TextView tvTab1;
    public final TextView tvTab2;
    public final TextView tvTab3;
    public final TextView tvTab4;
    /**
     * Typed as ViewPager2, so callers can set its adapter or current page without a cast.
     */
    public final ViewPager2 viewPager;
    public final LinearLayout layoutTab1;
    public final LinearLayout layoutTab2;
    public final LinearLayout layoutTab3;
    public final LinearLayout layoutTab4;

    protected ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Adding a tab means a new field in each numbered set and three new lookups here; a
        // missing id leaves that field null.
        ivTab1 = root.findViewById(R.id.ivTab1);
        ivTab2 = root.findViewById(R.id.ivTab2);
        ivTab3 = root.findViewById(R.id.ivTab3);
        ivTab4 = root.findViewById(R.id.ivTab4);
        tvTab1 = root.findViewById(R.id.tvTab1);
        tvTab2 = root.findViewById(R.id.tvTab2);
        tvTab3 = root.findViewById(R.id.tvTab3);
        tvTab4 = root.findViewById(R.id.tvTab4);
        viewPager = root.findViewById(R.id.viewPager);
        layoutTab1 = root.findViewById(R.id.layoutTab1);
        layoutTab2 = root.findViewById(R.id.layoutTab2);
        layoutTab3 = root.findViewById(R.id.layoutTab3);
        layoutTab4 = root.findViewById(R.id.layoutTab4);
    }
}
