package com.cynemex.ai31_version2.ui

import android.os.Bundle
import com.cynemex.ai31_version2.databinding.ActivityPassWordHelpBinding
import com.hcbai.pptzizhuo.R

/** How to find the pay order number that resets a password. */
class PasswordHelpActivity : BaseActivity<ActivityPassWordHelpBinding>() {

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_pass_word_help

    override fun init() {
        getCustomTitle("找回密码帮助")
    }
}
