package com.cynemex.ai31_version2.util

import android.app.Activity
import com.cynemex.ai31_version2.entity.IDialogCallBack
import com.cynemex.ai31_version2.ext.getAiUseCount

object KotlinUtils {
    /** Refreshes the user's use count and rights with the backend, then calls ok("") on the main thread. */
    @JvmStatic
    fun getTag(activity: Activity, callBack: IDialogCallBack) {
        getAiUseCount(activity) { callBack.ok("") }
    }
}
