package com.cynemex.ai31_version2.entity;

/** OK callback of the app's dialogs. Java on purpose: Kotlin overrides it with String and String?. */
public interface IDialogCallBack {
    void ok(String s);
}
