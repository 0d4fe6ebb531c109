/*
 * The blocking OkHttp call runs on AppExecutors' network executor using the shared HttpManager
 * client. The body is streamed straight to the file rather than held in memory. An ok flag set
 * inside the try decides which event is posted once the attempt ends.
 */
package com.cynemex.ai31_version2.util

import android.app.Activity
import com.cynemex.ai31_version2.entity.EventRefresh
import com.cynemex.ai31_version2.net.AppExecutors
import com.cynemex.ai31_version2.net.HttpManager
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.io.File

/** Downloads a PPT to outPath on a worker thread; posts EventRefresh(EVENTREFRESH26) when done, EVENTREFRESH25 on failure. */
class PptDownloadTask(private val activity: Activity) {

    fun execute(url: String, outPath: String) {
        AppExecutors.runNetworkIO {
            // Stays false for a non-2xx response or any exception, which selects EVENTREFRESH25.
            var ok = false
            try {
                HttpManager.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        // use closes both the file and the response even when the copy throws; a
                        // failed copy can leave a partial file at outPath.
                        File(outPath).outputStream().use { out -> response.body()!!.byteStream().copyTo(out) }
                        ok = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Posted from the worker thread, so subscribers that touch views need a main-thread
            // mode.
            EventBus.getDefault().post(EventRefresh(if (ok) EventRefresh.EVENTREFRESH26 else EventRefresh.EVENTREFRESH25))
        }
    }
}
