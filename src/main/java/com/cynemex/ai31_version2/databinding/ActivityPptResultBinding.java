package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynemex.ai31_version2.widget.PptProgressView;
import com.hcbai.pptzizhuo.R;

public abstract class ActivityPptResultBinding extends ViewDataBinding {
    public final LinearLayout a;
    public final PptProgressView b;
    public final TextView c;
    public final TextView d;
    public final LinearLayout e;
    public final LinearLayout f;
    public final LinearLayout g;
    public final LinearLayout h;
    public final LinearLayout i;
    public final TextView j;
    public final TextView k;
    public final TextView l;

    protected ActivityPptResultBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        a = root.findViewById(R.id.a);
        b = root.findViewById(R.id.b);
        c = root.findViewById(R.id.c);
        d = root.findViewById(R.id.d);
        e = root.findViewById(R.id.e);
        f = root.findViewById(R.id.f);
        g = root.findViewById(R.id.g);
        h = root.findViewById(R.id.h);
        i = root.findViewById(R.id.i);
        j = root.findViewById(R.id.j);
        k = root.findViewById(R.id.k);
        l = root.findViewById(R.id.l);
    }
}
