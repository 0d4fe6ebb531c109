/*
 * Shows one agreement text with a matching title, chosen by the "type" extra; startIntent sets
 * that extra.
 */
package com.cynemex.ai31_version2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynemex.ai31_version2.databinding.ActivityPrivacyBinding
import com.hcbai.pptzizhuo.R

/** Agreement pages: 1 privacy settings, 2 privacy policy, 3 user agreement, 1001 data-processing agreement. */
class HttpPrivacy3Activity : BaseActivity<ActivityPrivacyBinding>() {

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_privacy

    override fun init() {
        // A missing extra defaults to 2, and any unlisted number, such as 5, also falls to the
        // privacy policy.
        when (intent.getIntExtra("type", 2)) {
            1 -> show("隐私设置", R.string.privacy_settings_text)
            3 -> show("用户协议", R.string.user_agreement_text)
            1001 -> show("数据处理协议", R.string.data_processing_text)
            else -> show("隐私政策", R.string.privacy_policy_text)
        }
    }

    private fun show(title: String, text: Int) {
        getCustomTitle(title)
        viewBinding.tvContent.setText(text)
    }

    companion object {
        /**
         * type should be one of the values handled in init; others show the privacy policy.
         */
        fun startIntent(context: Context, type: Int) {
            context.startActivity(Intent(context, HttpPrivacy3Activity::class.java).putExtra("type", type))
        }
    }
}
