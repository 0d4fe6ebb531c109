/*
 * Keeps eleven views of the result layout as fields, found once when the binding is built: header
 * views, the result text inside a scrolling area, a loading panel, an action row with three
 * buttons, and a container.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityCreationResultBinding extends ViewDataBinding {
    public final ImageView imgIcon;
    public final TextView tvTitle;
    public final TextView tvSendContent;
    /**
     * Typed as ScrollView, so the scroll position can be read or set without a cast.
     */
    public final ScrollView scrollResult;
    public final TextView tvResult;
    public final LinearLayout loadingView;
    public final LinearLayout layoutActions;
    public final TextView btnCopy;
    public final TextView btnSave;
    public final TextView btnShare;
    /**
     * A FrameLayout stacks whatever is added to it in one area.
     */
    public final FrameLayout adContainer;

    protected ActivityCreationResultBinding(DataBindingComponent component, View root) {
        // The 0 means no observable fields are tracked, so nothing updates these views on its own.
        super(component, root, 0);
        // Any id missing from the layout leaves its field null, so callers would then fail on
        // first use.
        imgIcon = root.findViewById(R.id.imgIcon);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvSendContent = root.findViewById(R.id.tvSendContent);
        scrollResult = root.findViewById(R.id.scrollResult);
        tvResult = root.findViewById(R.id.tvResult);
        loadingView = root.findViewById(R.id.loadingView);
        layoutActions = root.findViewById(R.id.layoutActions);
        btnCopy = root.findViewById(R.id.btnCopy);
        btnSave = root.findViewById(R.id.btnSave);
        btnShare = root.findViewById(R.id.btnShare);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
