/*
 * Wraps the root RelativeLayout of a folder list item for the ViewBinding interface; getRoot()
 * returns the public rootView field, which stays null until someone assigns it.
 */
package com.cynemex.ai31_version2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 文件夹列表项布局的 ViewBinding 类。
 */
public final class VwLayoutItemFolderListBinding implements ViewBinding {
    // 根视图，为一个 RelativeLayout
    @NonNull
    public RelativeLayout rootView;

    // 返回根视图，类型为 RelativeLayout
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
