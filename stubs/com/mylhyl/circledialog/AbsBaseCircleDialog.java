// Stand-in for circledialog's AbsBaseCircleDialog (not served here): a DialogFragment whose content view comes
// from createView(...), and whose window takes the gravity, width, radius and background colour set through its setters.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public abstract class AbsBaseCircleDialog extends DialogFragment {
    private int mGravity = Gravity.CENTER;
    private boolean mCanceledOnTouchOutside = true;
    private float mWidth = 0.9f;
    private float mMaxHeight;
    private int mRadius;
    private int mBackgroundColor = Color.WHITE;

    /** Builds the dialog's content view. */
    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup parent);

    /** Gravity of the dialog window. */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    /** Whether a touch outside cancels the dialog. */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    /** Width: up to 1 a share of the screen width, above 1 pixels. */
    public void setWidth(float width) {
        mWidth = width;
    }

    /** Maximum height as a share of the screen height. */
    public void setMaxHeight(float maxHeight) {
        mMaxHeight = maxHeight;
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    /** Background colour of the window. */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(requireContext(), inflater, container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBackgroundColor);
        background.setCornerRadius(mRadius);
        window.setBackgroundDrawable(background);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = mGravity;
        params.width = mWidth <= 1f ? (int) (metrics.widthPixels * mWidth) : (int) mWidth;
        if (mMaxHeight > 0f) {
            params.height = (int) (metrics.heightPixels * mMaxHeight);
        }
        window.setAttributes(params);
    }
}
