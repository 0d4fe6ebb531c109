/*
 * Keeps the views of the profile layout as fields, found once in the constructor: a header block
 * with avatar, name, login label, badge and tip, followed by thirteen LinearLayout rows that each
 * act as one tappable entry.
 */
package com.cynemex.ai31_version2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;

public abstract class ActivityMineMainBinding extends ViewDataBinding {
    /**
     * The header is a LinearLayout holding the avatar and text views that follow.
     */
    public final LinearLayout llHeader;
    public final ImageView ivAvatar;
    public final TextView tvUserName;
    public final TextView tvLogin;
    /**
     * vipBadge is a TextView, so callers can change its text as well as its visibility.
     */
    public final TextView vipBadge;
    public final TextView tvLoginTip;
    /**
     * Each row is typed as LinearLayout and is used as one touch target; the ids from llPay to
     * llCancelAccount must exist in the layout.
     */
    public final LinearLayout llPay;
    public final LinearLayout llShare;
    public final LinearLayout llFeedback;
    public final LinearLayout llReport;
    public final LinearLayout llAbout;
    public final LinearLayout llPrivacySettings;
    public final LinearLayout llPrivacyPolicy;
    public final LinearLayout llUserAgreement;
    public final LinearLayout llProcessingAgreement;
    public final LinearLayout llAccount;
    public final LinearLayout llLogout;
    public final LinearLayout llCancelAccount;

    /**
     * The 0 means no observable fields are tracked, so the header text changes only when callers
     * set it.
     */
    protected ActivityMineMainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Any id the layout lacks leaves its field null, so a renamed row id has to be renamed
        // here as well.
        llHeader = root.findViewById(R.id.llHeader);
        ivAvatar = root.findViewById(R.id.ivAvatar);
        tvUserName = root.findViewById(R.id.tvUserName);
        tvLogin = root.findViewById(R.id.tvLogin);
        vipBadge = root.findViewById(R.id.vipBadge);
        tvLoginTip = root.findViewById(R.id.tvLoginTip);
        llPay = root.findViewById(R.id.llPay);
        llShare = root.findViewById(R.id.llShare);
        llFeedback = root.findViewById(R.id.llFeedback);
        llReport = root.findViewById(R.id.llReport);
        llAbout = root.findViewById(R.id.llAbout);
        llPrivacySettings = root.findViewById(R.id.llPrivacySettings);
        llPrivacyPolicy = root.findViewById(R.id.llPrivacyPolicy);
        llUserAgreement = root.findViewById(R.id.llUserAgreement);
        llProcessingAgreement = root.findViewById(R.id.llProcessingAgreement);
        llAccount = root.findViewById(R.id.llAccount);
        llLogout = root.findViewById(R.id.llLogout);
        llCancelAccount = root.findViewById(R.id.llCancelAccount);
    }
}
