/*
 * Wraps PermissionHelper's storage request so callers pass lambdas instead of a callback object.
 * The full extension takes granted, denied and a description. The two plain overloads reach it
 * with a no-op denied and the shared write/read description. toast forwards to ToastUtils2.
 */
package com.cynemex.ai31_version2.ext

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cynemex.ai31_version2.util.PermissionDescriptions
import com.cynemex.ai31_version2.util.PermissionHelper
import com.cynemex.ai31_version2.util.ToastUtils2

/** Runs granted once the storage permissions are held, denied when they are refused. */
fun FragmentActivity.ensureWriteAndReadPermission(granted: () -> Unit, denied: () -> Unit, describe: String) {
    // The anonymous callback maps onConsent to granted and onReject to denied, so exactly the
    // lambda matching PermissionHelper's answer runs.
    PermissionHelper.request(this, describe, PermissionHelper.STORAGE_PERMISSIONS,
        object : PermissionHelper.PermissionCallback {
            override fun onConsent() = granted()
            override fun onReject() = denied()
        })
}

/**
 * requireActivity throws IllegalStateException when the fragment is not attached, so call this
 * only while the fragment has an activity.
 */
fun ensureWriteAndReadPermission(fragment: Fragment, granted: () -> Unit) =
    ensureWriteAndReadPermission(fragment.requireActivity(), granted)

/**
 * A refusal is ignored here: denied is an empty lambda.
 */
fun ensureWriteAndReadPermission(activity: FragmentActivity, granted: () -> Unit) =
    activity.ensureWriteAndReadPermission(granted, {}, PermissionDescriptions.writeReadPermissionDescribe)

fun Context.toast(msg: String) = ToastUtils2.show(this, msg)
