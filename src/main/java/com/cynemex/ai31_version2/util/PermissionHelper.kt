/*
 * A request registers a one-off launcher directly with the activity's ActivityResultRegistry under
 * a new key, launches it, and unregisters it when the answer arrives. The activity passed in must
 * be a ComponentActivity. requestCount keeps keys distinct across requests.
 */
package com.cynemex.ai31_version2.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object PermissionHelper {
    @JvmField
    val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    interface PermissionCallback {
        fun onConsent()
        fun onReject()
    }

    /**
     * Grows by one on each request, so keys run permission_0, permission_1 and on without clashing
     * in the process.
     */
    private var requestCount = 0

    /**
     * Calls onConsent at once when all permissions are held; otherwise asks for them and reports
     * the answer. The rationale is the purpose the caller gives for the request.
     */
    @JvmStatic
    fun request(activity: Activity, rationale: String, permissions: Array<String>, callback: PermissionCallback) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onConsent()
            return
        }
        // Declared first so the result callback can reach its own launcher and unregister it.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = (activity as ComponentActivity).activityResultRegistry.register(
            "permission_" + requestCount++, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // An empty result, as when the request is cancelled, counts as rejection, and one
            // denied permission rejects the whole request.
            if (result.isNotEmpty() && result.values.all { it }) callback.onConsent() else callback.onReject()
        }
        launcher.launch(permissions)
    }
}
