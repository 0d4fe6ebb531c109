/*
 * Builds a two-button confirm dialog on the circledialog library. newInstance stores the type code
 * in the fragment arguments and sets the look. A callback is then attached through one of the two
 * setCallBack overloads. createView reads the type back, fills the title and text from texts, and
 * wires both buttons to that callback. Every button press ends in dismiss.
 */
package com.cynemex.ai31_version2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.ai31_version2.entity.IDialogCallBack;
import com.cynemex.ai31_version2.entity.IDialogCallBack2;
import com.hcbai.pptzizhuo.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

/**
 * Confirm dialog whose title and text come from its type code. 确定 calls the callback, then closes;
 * 取消 closes (and calls cancel() of an IDialogCallBack2).
 */
public class PublicDialog extends AbsBaseCircleDialog {

    /**
     * Holds either callback kind as an Object, and whichever setter ran last wins. It stays null
     * if neither setter is called, and then both buttons only dismiss.
     */
    private Object callBack;

    /**
     * Use this factory, not the constructor: createView reads the type through requireArguments,
     * which throws when no arguments were set.
     */
    public static PublicDialog newInstance(int type) {
        PublicDialog dialog = new PublicDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setWidth(0.8f);
        dialog.setGravity(Gravity.CENTER);
        dialog.setRadius(12);
        dialog.setBackgroundColor(Color.parseColor("#ffffff"));
        return dialog;
    }

    public void setCallBack(IDialogCallBack back) {
        callBack = back;
    }

    public void setCallBack(IDialogCallBack2 back) {
        callBack = back;
    }

    /** Title and text of each type code. */
    static String[] texts(int type) {
        switch (type) {
            case 2:
                return new String[]{"退出应用", "确定要退出应用吗？"};
            case 3:
                return new String[]{"温馨提示", "请先阅读并勾选同意《用户协议》和《隐私政策》"};
            case 4:
                return new String[]{"注销账号", "注销后账号的全部数据将被清除且无法恢复，确定要注销吗？"};
            case 6:
                return new String[]{"温馨提示", "内容正在生成中，离开后将不会保存，确定要离开吗？"};
            case 7:
                return new String[]{"登录提示", "您还未登录，请先登录后再使用"};
            case 9:
                return new String[]{"删除记录", "确定要删除这条记录吗？"};
            case 12:
                return new String[]{"退出登录", "确定要退出当前账号吗？"};
            case 16:
                return new String[]{"温馨提示", "确定要离开当前页面吗？"};
            case 19:
                return new String[]{"开通会员", "该功能需开通会员后使用，是否前往开通？"};
            case 24:
                return new String[]{"权限说明", "选择本地文档需要开启“所有文件访问权限”，仅用于读取您选择的文件，是否前往设置？"};
            case 91:
                return new String[]{"删除小标题", "确定要删除该小标题吗？"};
            case 92:
                return new String[]{"删除章节", "确定要删除该章节吗？"};
            default:
                return new String[]{"温馨提示", ""};
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_public, parent, false);
        // Index 0 is the title and index 1 is the text; texts always returns a two-element array.
        String[] texts = texts(requireArguments().getInt("type"));
        ((TextView) view.findViewById(R.id.tvPublicTitle)).setText(texts[0]);
        ((TextView) view.findViewById(R.id.tvPublicContent)).setText(texts[1]);
        view.findViewById(R.id.tvPublicOk).setOnClickListener(v -> {
            // Both callback kinds receive an empty string here, never user input.
            if (callBack instanceof IDialogCallBack) {
                ((IDialogCallBack) callBack).ok("");
            } else if (callBack instanceof IDialogCallBack2) {
                ((IDialogCallBack2) callBack).ok("");
            }
            // dismiss runs after the callback, so the callback runs while the dialog is still
            // showing.
            dismiss();
        });
        view.findViewById(R.id.tvPublicCancel).setOnClickListener(v -> {
            // An IDialogCallBack has no cancel method, so for it this button only dismisses.
            if (callBack instanceof IDialogCallBack2) {
                ((IDialogCallBack2) callBack).cancel();
            }
            dismiss();
        });
        return view;
    }
}
