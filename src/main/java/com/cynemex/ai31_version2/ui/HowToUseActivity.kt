/*
 * Static help screen whose only logic is its title; startIntent opens it from any activity.
 */
package com.cynemex.ai31_version2.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cynemex.ai31_version2.databinding.ActivityHowToUseBinding
import com.hcbai.pptzizhuo.R

/** Help text for making a PPT. */
class HowToUseActivity : BaseActivity<ActivityHowToUseBinding>() {

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_how_to_use

    override fun init() {
        getCustomTitle("使用帮助")
    }

    companion object {
        /**
         * Needs an Activity, so no new-task flag is required.
         */
        fun startIntent(activity: Activity) {
            activity.startActivity(Intent(activity, HowToUseActivity::class.java))
        }
    }
}
