/*
 * The share button builds a plain-text ACTION_SEND intent whose subject is the app name and whose
 * body is a recommendation sentence with that name inserted. It is wrapped in a chooser, so the
 * user picks the target app on each share.
 */
package com.cynemex.ai31_version2.ui

import android.content.Intent
import android.os.Bundle
import com.cynemex.ai31_version2.databinding.ActivityShareAppBinding
import com.hcbai.pptzizhuo.R

class ShareAppActivity : BaseActivity<ActivityShareAppBinding>() {

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_share_app

    override fun init() {
        getCustomTitle("分享应用")
        viewBinding.tvShare.setOnClickListener {
            val name = getString(R.string.app_name)
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, name)
                .putExtra(Intent.EXTRA_TEXT, "推荐一款好用的应用「$name」：输入主题即可一键生成PPT，还有多种AI写作工具，快来试试吧！")
            startActivity(Intent.createChooser(intent, "分享到"))
        }
    }
}
