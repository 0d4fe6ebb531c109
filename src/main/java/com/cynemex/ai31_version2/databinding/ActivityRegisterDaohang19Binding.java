package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityRegisterDaohang19Binding extends ViewDataBinding {
    public final TextView a;
    public final EditText b;
    public final EditText c;
    public final EditText d;
    public final ImageView e;
    public final TextView f;
    public final TextView g;
    public final TextView h;
    public final TextView i;

    protected ActivityRegisterDaohang19Binding(DataBindingComponent component, View root) {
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
    }
}
