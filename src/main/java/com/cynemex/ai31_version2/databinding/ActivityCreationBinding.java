/*
 * Keeps five views of the creation layout as fields, found once in the constructor, so callers
 * avoid searching the view tree again.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityCreationBinding extends ViewDataBinding {
    public final ImageView imgIcon;
    public final TextView tvTitle;
    public final TextView tvIntroduction;
    public final EditText etContent;
    public final TextView tvStart;

    protected ActivityCreationBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // A lookup gives null when the layout lacks that id, leaving the field null, so the ids
        // and the layout must change together.
        imgIcon = root.findViewById(R.id.imgIcon);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvIntroduction = root.findViewById(R.id.tvIntroduction);
        etContent = root.findViewById(R.id.etContent);
        tvStart = root.findViewById(R.id.tvStart);
    }
}
