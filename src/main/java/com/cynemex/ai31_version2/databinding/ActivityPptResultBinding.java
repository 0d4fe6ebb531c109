/*
 * Keeps the views of the PPT result layout as fields, found once in the constructor: a top bar
 * with a progress widget, two action labels, five LinearLayout panels and three text views.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynemex.ai31_version2.widget.PptProgressView;
import com.hcbai.pptzizhuo.R;

public abstract class ActivityPptResultBinding extends ViewDataBinding {
    public final LinearLayout layoutTop;
    /**
     * Typed as this module's PptProgressView, so its own methods are callable without a cast; the
     * layout must declare that same class under this id.
     */
    public final PptProgressView progressView;
    public final TextView tvReselectTheme;
    public final TextView tvDelete;
    /**
     * The five LinearLayout panels are separate views, so callers choose which ones are shown; the
     * binding itself never changes their visibility.
     */
    public final LinearLayout layoutPreview;
    public final LinearLayout layoutWeb;
    public final LinearLayout layoutGenerating;
    public final LinearLayout layoutBottom;
    public final LinearLayout layoutPreviewLoading;
    public final TextView tvSaveShare;
    public final TextView tvProgress;
    public final TextView tvPptTitle;

    /**
     * The 0 means no observable fields are tracked.
     */
    protected ActivityPptResultBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Any id the layout lacks leaves its field null, and for progressView a view of another
        // class under that id would fail when assigned.
        layoutTop = root.findViewById(R.id.layoutTop);
        progressView = root.findViewById(R.id.progressView);
        tvReselectTheme = root.findViewById(R.id.tvReselectTheme);
        tvDelete = root.findViewById(R.id.tvDelete);
        layoutPreview = root.findViewById(R.id.layoutPreview);
        layoutWeb = root.findViewById(R.id.layoutWeb);
        layoutGenerating = root.findViewById(R.id.layoutGenerating);
        layoutBottom = root.findViewById(R.id.layoutBottom);
        layoutPreviewLoading = root.findViewById(R.id.layoutPreviewLoading);
        tvSaveShare = root.findViewById(R.id.tvSaveShare);
        tvProgress = root.findViewById(R.id.tvProgress);
        tvPptTitle = root.findViewById(R.id.tvPptTitle);
    }
}
