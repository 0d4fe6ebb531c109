/*
 * Hosts the app's four main pages in a ViewPager2 and switches between them from a custom bottom
 * tab bar. Swiping is turned off, so tab clicks through setIon are the only way to change pages.
 * Each tab index from 0 to 3 matches the order in which viewPagerSet adds the fragments. Back
 * presses open a PublicDialog whose callback finishes the activity, and a TokenDto event passes
 * its token to NetManager.
 */
package com.cynemex.ai31_version2.ui

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.databinding.ActivityMainBinding
import com.cynemex.ai31_version2.dialog.DialogTipAiFirst
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.net.NetManager
import com.cynemex.ai31_version2.net.common.dto.TokenDto
import com.cynemex.ai31_version2.util.AppConfigurator
import com.cynemex.ai31_version2.util.ClickUtils
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.ToastUtils2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Filled once by viewPagerSet; a fragment's position in this list is the tab index that setIon
     * hands to the pager.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()

    override fun init() {
        viewPagerSet()
        tabClick()
        initTip()
        if (!CommonUtils.isNetworkConnected(this))
            ToastUtils2.show(this, "无网络连接，请检查网络设置")
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only through the dialog
        // callback; if showing the dialog throws, the back press does nothing.
        try {
            val publicDialog = PublicDialog.newInstance(2)
            publicDialog.setCallBack {
                finish()
            }
            publicDialog.show(this.supportFragmentManager, "MainDIAlog")
        } catch (e: Exception) {
        }
    }

    //检测是否首次进入
    private fun initTip() {
        // The flag defaults to false and is saved as true before the dialog is shown, so the
        // dialog appears only on the first launch, even if it is dismissed at once.
        val tip = AppConfigurator.getValue("RiskTip", false) as Boolean
        if (!tip) {
            AppConfigurator.putValue("RiskTip", true)
            DialogTipAiFirst.create().show(supportFragmentManager, "DialogTipAiFirst")
        }
    }

    override fun getImmersionTag(): Int = 2

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_main

    override fun isUserEvent(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToken(dto: TokenDto?) {
        try {
            // A null event makes dto!! throw; the exception is caught and printed, so nothing
            // reaches NetManager.
            NetManager.logNetSingle(dto!!.token, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 控制圖標與字體一同變換。
     */
    private fun setIon(flag: Int) {
        // When canClick(100) is false the whole tap is ignored, and icons, colors and page stay as
        // they were.
        if (!ClickUtils.canClick(100))
            return
        // Only the tab whose index equals flag gets its selected icon and text color; for example,
        // flag 2 highlights tab 3 and resets the other three.
        viewBinding.ivTab1.setImageResource(if (flag == 0) R.mipmap.maintab_1_s else R.mipmap.maintab_1_n)
        viewBinding.ivTab2.setImageResource(if (flag == 1) R.mipmap.maintab_2_s else R.mipmap.maintab_2_n)
        viewBinding.ivTab3.setImageResource(if (flag == 2) R.mipmap.maintab_3_s else R.mipmap.maintab_3_n)
        viewBinding.ivTab4.setImageResource(if (flag == 3) R.mipmap.maintab_4_s else R.mipmap.maintab_4_n)
        viewBinding.tvTab1.setTextColor(if (flag == 0) Color.parseColor("#333333") else Color.parseColor("#A7ADB8"))
        viewBinding.tvTab2.setTextColor(if (flag == 1) Color.parseColor("#333333") else Color.parseColor("#A7ADB8"))
        viewBinding.tvTab3.setTextColor(if (flag == 2) Color.parseColor("#333333") else Color.parseColor("#A7ADB8"))
        viewBinding.tvTab4.setTextColor(if (flag == 3) Color.parseColor("#333333") else Color.parseColor("#A7ADB8"))
        viewBinding.viewPager.offscreenPageLimit = 4
        // false jumps straight to the page without a scroll animation.
        viewBinding.viewPager.setCurrentItem(flag, false)
    }

    /**
     * 控制ViewPager适配。
     */
    class MyPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        var fragmentList: List<Fragment>? = null
        override fun getItemCount(): Int {
            return fragmentList?.size ?: 0
        }

        /**
         * getItemCount reports 0 while the list is null, so this runs only after a list is set; it
         * returns the prebuilt instance rather than a new one.
         */
        override fun createFragment(position: Int): Fragment {
            return fragmentList!![position]
        }
    }

    /**
     *  加载Tab的ViewPager，并准备4个页面内容
     */
    private fun viewPagerSet() {
        mFragments.add(CreationMainFragment.newFragments())
        mFragments.add(MainFragment.newFragments())
        mFragments.add(HistoryFragment.newFragments())
        mFragments.add(MineNewFragment.newFragments())
        val fragmentAdapter = MyPagerAdapter(this)
        fragmentAdapter.fragmentList = mFragments
        viewBinding.viewPager.adapter = fragmentAdapter
        // With four pages, a limit of 4 on each side keeps every page alive once it has been
        // created; turning off user input removes swiping.
        viewBinding.viewPager.offscreenPageLimit = 4
        viewBinding.viewPager.isUserInputEnabled = false

    }

    /**
     * 响应Tab的点击事件
     */
    private fun tabClick() {
        viewBinding.layoutTab1.setOnClickListener {
            setIon(0)
        }
        viewBinding.layoutTab2.setOnClickListener {
            setIon(1)
        }
        viewBinding.layoutTab3.setOnClickListener {
            setIon(2)
        }
        viewBinding.layoutTab4.setOnClickListener {
            setIon(3)
        }
    }

}
