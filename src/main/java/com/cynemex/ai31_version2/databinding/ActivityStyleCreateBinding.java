/*
 * Gives typed access to thirteen views of one layout: layouts, text views, menu images, a
 * RecyclerView and a FrameLayout. The constructor looks each one up once by id under the root view
 * and stores it in a final field. Callers read the fields directly, and no observable fields are
 * tracked. A missing id leaves its field null. A view whose type differs from the field's type
 * throws ClassCastException while the binding is built.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityStyleCreateBinding extends ViewDataBinding {
    public final LinearLayout loadingLayout;
    public final LinearLayout outlineLayout;
    /**
     * Typed as a TextView even though its name says layout, so that id must belong to a TextView
     * in the layout.
     */
    public final TextView tipsLayout;
    public final LinearLayout titleLayout;
    public final TextView tvTitle;
    public final ImageView titleMenu;
    public final LinearLayout subTitleLayout;
    public final TextView tvSubTitle;
    public final ImageView subTitleMenu;
    public final RecyclerView recyclerView;
    public final LinearLayout bottomLayout;
    /**
     * Also a TextView, not a Button, so only TextView methods are available through this field.
     */
    public final TextView btnNext;
    public final FrameLayout adContainer;

    protected ActivityStyleCreateBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        loadingLayout = root.findViewById(R.id.loadingLayout);
        outlineLayout = root.findViewById(R.id.outlineLayout);
        tipsLayout = root.findViewById(R.id.tipsLayout);
        titleLayout = root.findViewById(R.id.titleLayout);
        tvTitle = root.findViewById(R.id.tvTitle);
        titleMenu = root.findViewById(R.id.titleMenu);
        subTitleLayout = root.findViewById(R.id.subTitleLayout);
        tvSubTitle = root.findViewById(R.id.tvSubTitle);
        subTitleMenu = root.findViewById(R.id.subTitleMenu);
        recyclerView = root.findViewById(R.id.recyclerView);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        btnNext = root.findViewById(R.id.btnNext);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
