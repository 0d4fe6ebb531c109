package com.cynemex.ai31_version2.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.MyApplication
import com.cynemex.ai31_version2.databinding.ActivityThemeSelectBinding
import com.cynemex.ai31_version2.entity.EventRefresh
import com.cynemex.ai31_version2.net.common.dto.ThemeDto
import com.cynemex.ai31_version2.ui.adapter.DataListResetAdapter
import com.cynemex.ai31_version2.util.ClickUtils
import com.cynemex.ai31_version2.util.KeyboardUtil
import com.cynemex.ai31_version2.util.StyleNetUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Theme picker. The chosen theme is kept in MyApplication.selectedTheme, and confirming opens
 * PPTResultActivity.
 */
class ThemeSelectActivity : BaseActivity<ActivityThemeSelectBinding>() {

    private var dataListAdapter: DataListResetAdapter? = null
    override fun isUserADControl(): Boolean {
        return true
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_theme_select
    }

    override fun isUserEvent(): Boolean {
        return true
    }

    private var styleNetUtils: StyleNetUtils? = null

    override fun init() {
        dataListAdapter = DataListResetAdapter() { value, key , data->
            dataListAdapter!!.updateSelection(value, key)
            MyApplication.getInstance().selectedTheme = data
            KeyboardUtil.hideKeyboard(this)
        }

        // The cast below needs the default animator to be a SimpleItemAnimator. The animator is
        // then removed entirely, so selection changes rebind without animation.
        dataListAdapter!!.setHasStableIds(true)
        (viewBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        viewBinding.recyclerView.itemAnimator = null
        viewBinding.recyclerView.adapter = dataListAdapter
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        adControl.showBannerAd(viewBinding.adLayout, this)

        netTheme()

        viewBinding.closeImage.setOnClickListener{
            finish()
        }

        viewBinding.commitText.setOnClickListener{
            if (ClickUtils.canClick()){
                // This label is set only in the empty state. The button then re-fetches themes
                // instead of confirming.
                if (viewBinding.commitText.text.equals("暂无模板")){
                    netTheme()
                    return@setOnClickListener
                }

                PPTResultActivity.startIntent(this, "")
            }
        }

    }

    /**
     * Set in onDestroy so late network callbacks skip touching views.
     */
    private var mFlagTagOndestory = false

    override fun onDestroy() {
        mFlagTagOndestory = true
        super.onDestroy()
    }


    private fun netTheme() {
        // In-flight guard. netTheme2 sets it, and a result clears it only while the screen is
        // alive.
        if (sFlagTheme) {
            return
        }
        if (styleNetUtils == null) {
            // Built once. Its callback calls netTheme2 directly, which bypasses the sFlagTheme
            // check.
            styleNetUtils = StyleNetUtils(viewBinding.recyclerView1, viewBinding.recyclerView2, viewBinding.recyclerView3, supportFragmentManager, object : StyleNetUtils.IStyleNetUtilsCallBack {
                    override fun callback() {
                        if (mFlagTagOndestory){
                            return;
                        }
                        netTheme2()
                    }
                })
        }
        netTheme2()
    }

    var sFlagTheme = false

    private fun netTheme2() {
        sFlagTheme = true
        // Only the loading view stays visible while a fetch runs.
        viewBinding.loadLayout.visibility = View.VISIBLE
        viewBinding.recyclerView.visibility = View.GONE
        viewBinding.notThemeLayout.visibility = View.GONE
        viewBinding.commitText.visibility = View.GONE

        styleNetUtils!!.net(object : StyleNetUtils.ISTYLEUTILS {
            override fun callBack(dtos: List<ThemeDto>?) {
                // The result may arrive off the main thread, so views are updated on the UI
                // thread.
                runOnUiThread{
                    try {
                        if (mFlagTagOndestory){
                            return@runOnUiThread
                        }
                        sFlagTheme = false
                        // A null or empty result shows the empty layout, and the button becomes a
                        // retry.
                        if (dtos == null || dtos.isEmpty()) {
                            viewBinding.loadLayout.visibility = View.GONE
                            viewBinding.recyclerView.visibility = View.GONE
                            viewBinding.notThemeLayout.visibility = View.VISIBLE
                            viewBinding.commitText.text = "暂无模板"
                            viewBinding.commitText.visibility = View.VISIBLE

                            return@runOnUiThread
                        }
                        // Preselects index 0 and stores it, so confirming works without a tap.
                        dataListAdapter!!.updateData(dtos, 0)
                        MyApplication.getInstance().selectedTheme = dtos[0]
                        viewBinding.loadLayout.visibility = View.GONE
                        viewBinding.recyclerView.visibility = View.VISIBLE
                        viewBinding.notThemeLayout.visibility = View.GONE
                        viewBinding.commitText.text = "确认"
                        viewBinding.commitText.visibility = View.VISIBLE

                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun events(date: EventRefresh) {
        // Either finish event closes this screen.
        if (EventRefresh.EVENTREFRESH24_FINISH.equals(date.path)) {
            finish()
            return
        }
        if (EventRefresh.EVENTREFRESH29FINISH.equals(date.path)) {
            finish()
            return
        }
    }
}
