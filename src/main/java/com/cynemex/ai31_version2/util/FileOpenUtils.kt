/*
 * Offers a file to other apps through the system share chooser.
 */
package com.cynemex.ai31_version2.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object FileOpenUtils {
    /** Shares the file through a chooser (file:// Uri; MyApplication's StrictMode policy allows it). */
    @JvmStatic
    fun openFile(context: Context, file: File?, mime: String) {
        // A null file returns quietly without showing anything.
        if (file == null) return
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mime)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "分享")
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
