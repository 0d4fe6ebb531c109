/*
 * An input that is empty after trimming keeps the screen open with a prompt; any other text shows
 * a submitted toast and closes the screen.
 */
package com.cynemex.ai31_version2.ui

import android.os.Bundle
import android.text.TextUtils
import com.cynemex.ai31_version2.databinding.ActivityReportBinding
import com.cynemex.ai31_version2.util.ToastUtils2
import com.hcbai.pptzizhuo.R

class ReportActivity : BaseActivity<ActivityReportBinding>() {

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_report

    override fun init() {
        getCustomTitle("举报")
        viewBinding.tvSubmit.setOnClickListener {
            if (TextUtils.isEmpty(viewBinding.etContent.text.toString().trim())) {
                ToastUtils2.show(this, "请输入举报内容")
                return@setOnClickListener
            }
            ToastUtils2.show(this, "举报已提交")
            finish()
        }
    }
}
