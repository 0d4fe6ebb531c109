package com.cynemex.ai31_version2.util

import android.app.Activity
import com.cynemex.ai31_version2.entity.IDialogCallBack
import com.cynemex.ai31_version2.net.AppExecutors
import com.cynemex.ai31_version2.net.NetManager

object KotlinUtils {
    /** Refreshes the user's use count and rights with the backend, then calls ok("") on the main thread. */
    @JvmStatic
    fun getTag(activity: Activity, callBack: IDialogCallBack) {
        AppExecutors.runNetworkIO {
            try {
                NetManager.loadUseInfoSync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppExecutors.runOnUi {
                if (!activity.isFinishing) callBack.ok("")
            }
        }
    }
}
