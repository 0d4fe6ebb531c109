package com.cynemex.ai31_version2.ext

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.entity.IDialogCallBack
import com.cynemex.ai31_version2.net.AppExecutors
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.NetManager
import com.cynemex.ai31_version2.net.constants.FeatureEnum
import com.cynemex.ai31_version2.ui.PayActivity

/** Refreshes the signed-in user's AI use count and rights from the backend, then runs block on the main thread. */
fun getAiUseCount(activity: Activity, block: () -> Unit) {
    AppExecutors.runNetworkIO {
        try {
            NetManager.loadUseInfoSync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppExecutors.runOnUi {
            if (!activity.isFinishing) block()
        }
    }
}

/** Runs block when pay is not needed or the user holds the AI_TOOL right; otherwise offers the pay screen. */
fun ensureUsePay(activity: FragmentActivity, block: () -> Unit) {
    if (!CacheUtils.isNeedPay() || CacheUtils.canUse(FeatureEnum.AI_TOOL)) {
        block()
        return
    }
    showPayHint(activity)
}

/** The VIP hint (PublicDialog 19); its OK opens the pay screen. */
fun showPayHint(activity: FragmentActivity) {
    val dialog = PublicDialog.newInstance(19)
    dialog.setCallBack(IDialogCallBack {
        activity.startActivity(Intent(activity, PayActivity::class.java))
    })
    dialog.show(activity.supportFragmentManager, "PublicDialog19")
}
