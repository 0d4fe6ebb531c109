/*
 * Plan rows map by position to planIds, and the tapped row's index is kept in selected, which
 * starts at 0. showSelection repaints every row from that index. The pay button charges
 * planIds[selected] through BillingClient. The callback posts PayResultEvent whether or not
 * payment went through, then finishes on success or shows the billing message.
 */
package com.cynemex.ai31_version2.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import billing.BillingClient
import com.cynemex.ai31_version2.databinding.ActivityPayBinding
import com.cynemex.ai31_version2.net.event.PayResultEvent
import com.cynemex.ai31_version2.util.ToastUtils2
import com.hcbai.pptzizhuo.R
import org.greenrobot.eventbus.EventBus

/** VIP plans; 立即支付 pays the selected plan through the billing client and reports the result. */
class PayActivity : BaseActivity<ActivityPayBinding>() {

    /**
     * Same order as the rows built in init: row 0 pays vip_month, row 2 pays vip_year.
     */
    private val planIds = arrayOf("vip_month", "vip_quarter", "vip_year")
    private var selected = 0

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_pay

    override fun init() {
        getCustomTitle("开通会员")
        val rows = listOf(viewBinding.layoutPlan1, viewBinding.layoutPlan2, viewBinding.layoutPlan3)
        rows.forEachIndexed { index, row ->
            row.setOnClickListener {
                selected = index
                showSelection(rows)
            }
        }
        // Paints the starting state, with the first plan highlighted because selected begins at 0.
        showSelection(rows)
        viewBinding.tvPay.setOnClickListener {
            // The plan id is read at tap time, so it follows the last row the user chose.
            BillingClient().pay(this, planIds[selected]) { paid, msg ->
                EventBus.getDefault().post(PayResultEvent(paid))
                if (paid) {
                    finish()
                } else {
                    ToastUtils2.show(this, msg)
                }
            }
        }
    }

    private fun showSelection(rows: List<View>) {
        rows.forEachIndexed { index, row ->
            row.setBackgroundColor(Color.parseColor(if (index == selected) "#DCE8FF" else "#F7F7F7"))
        }
    }
}
