package com.cynemex.ai31_version2.entity;

/** Dialog callback with both buttons. */
public interface IDialogCallBack2 {
    void ok(String s);

    void cancel();
}
