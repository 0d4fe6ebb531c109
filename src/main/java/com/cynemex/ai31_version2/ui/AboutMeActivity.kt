/*
 * Static about screen that shows its layout and sets the title bar text through BaseActivity, with
 * no logic of its own.
 */
package com.cynemex.ai31_version2.ui

import android.os.Bundle
import com.cynemex.ai31_version2.databinding.ActivityAboutMeBinding
import com.hcbai.pptzizhuo.R

class AboutMeActivity : BaseActivity<ActivityAboutMeBinding>() {

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_about_me

    override fun init() {
        getCustomTitle("关于我们")
    }
}
