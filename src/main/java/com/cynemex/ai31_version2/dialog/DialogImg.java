/*
 * Shows an image file on a transparent background and closes when the relClick area is tapped or
 * the user touches outside. BitmapFactory decodes the file on the calling thread, either in
 * createView() or in setImagePath() once the view exists.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

public class DialogImg extends AbsBaseCircleDialog{

    public ImageView imageView;
    /**
     * The path may be set before or after the view exists, because both createView() and
     * setImagePath() decode it.
     */
    public String imagePath;

    public static DialogImg create() {
        DialogImg dialog = new DialogImg();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setWidth(1);
        dialog.setMaxHeight(1);
        dialog.setBackgroundColor(Color.parseColor("#00000000"));
        return dialog;
    }

    @Override
    public View createView(final Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.dialog_img, parent, false);
        imageView = view.findViewById(R.id.imgSet);
        view.findViewById(R.id.relClick).setOnClickListener(v -> dismissOnClick(v));
        // Skips decoding while no path is set, so a dialog built before setImagePath() shows no
        // decoded image until then.
        if (!TextUtils.isEmpty(imagePath) && imageView != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        return view;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Before createView() only the path is stored and decoding waits for createView(); a file
        // that fails to decode gives a null bitmap, which clears the image.
        if (imageView != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }
}
