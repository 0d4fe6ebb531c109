/*
 * Input screen for one writing tool. init reads the CreationListInfo passed by startActivity and
 * fills the header from it. The start button passes the trimmed input and the same item to
 * CreationResultActivity.
 */
package com.cynemex.ai31_version2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.cynemex.ai31_version2.database.entity.CreationListInfo
import com.cynemex.ai31_version2.databinding.ActivityCreationBinding
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.ToastUtils2
import com.hcbai.pptzizhuo.R

/** Input screen of one AI writing tool; 开始创作 opens CreationResultActivity with the input. */
class CreationActivity : BaseActivity<ActivityCreationBinding>() {

    private lateinit var mBean: CreationListInfo

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_creation

    override fun init() {
        // The extra is required; opening this screen without it throws here.
        mBean = intent.getParcelableExtra(EXTRA_DATA)!!
        getCustomTitle(mBean.title)
        viewBinding.imgIcon.setImageResource(CommonUtils.getImageRes(this, mBean.image))
        viewBinding.tvTitle.text = mBean.title
        viewBinding.tvIntroduction.text = mBean.introduction
        viewBinding.tvStart.setOnClickListener {
            // Trimmed so input of only spaces is refused like empty input.
            val input = viewBinding.etContent.text.toString().trim()
            if (TextUtils.isEmpty(input)) {
                ToastUtils2.show(this, "请输入创作内容")
                return@setOnClickListener
            }
            CreationResultActivity.startActivity(this, input, mBean)
        }
    }

    companion object {
        private const val EXTRA_DATA = "EXTRA_DATA"

        /**
         * The only path by which the item reaches init; the item travels as a Parcelable extra.
         */
        fun startActivity(context: Context, info: CreationListInfo) {
            context.startActivity(Intent(context, CreationActivity::class.java).putExtra(EXTRA_DATA, info))
        }
    }
}
