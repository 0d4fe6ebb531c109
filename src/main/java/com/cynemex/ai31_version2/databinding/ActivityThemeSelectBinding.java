/*
 * Gives typed access to nine views of one layout: an image, four RecyclerViews, two LinearLayouts,
 * a TextView and a FrameLayout. Each one is found once by id under the root view in the
 * constructor and kept in a final field. No observable fields are tracked, and a missing id leaves
 * its field null.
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

public abstract class ActivityThemeSelectBinding extends ViewDataBinding {
    public final ImageView closeImage;
    /**
     * recyclerView1 to recyclerView3 and the unnumbered recyclerView are four separate lists, each
     * found by its own id.
     */
    public final RecyclerView recyclerView1;
    public final RecyclerView recyclerView2;
    public final RecyclerView recyclerView3;
    public final RecyclerView recyclerView;
    public final LinearLayout loadLayout;
    public final LinearLayout notThemeLayout;
    public final TextView commitText;
    public final FrameLayout adLayout;

    protected ActivityThemeSelectBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        closeImage = root.findViewById(R.id.closeImage);
        recyclerView1 = root.findViewById(R.id.recyclerView1);
        recyclerView2 = root.findViewById(R.id.recyclerView2);
        recyclerView3 = root.findViewById(R.id.recyclerView3);
        recyclerView = root.findViewById(R.id.recyclerView);
        loadLayout = root.findViewById(R.id.loadLayout);
        notThemeLayout = root.findViewById(R.id.notThemeLayout);
        commitText = root.findViewById(R.id.commitText);
        adLayout = root.findViewById(R.id.adLayout);
    }
}
