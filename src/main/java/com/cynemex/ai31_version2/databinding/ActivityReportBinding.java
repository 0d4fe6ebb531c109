/*
 * Holds an EditText and a TextView, each looked up once by id under the root view while the
 * binding is built. The zero passed to ViewDataBinding is its count of observable fields, so
 * nothing is watched for changes. A missing id leaves its field null.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityReportBinding extends ViewDataBinding {
    public final EditText etContent;
    public final TextView tvSubmit;

    protected ActivityReportBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        etContent = root.findViewById(R.id.etContent);
        tvSubmit = root.findViewById(R.id.tvSubmit);
    }
}
