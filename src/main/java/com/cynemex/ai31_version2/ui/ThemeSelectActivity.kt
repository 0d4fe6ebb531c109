/*
 * Lets the user pick a PPT template, then creates the PPT from the outline held in MyApplication.
 * init wires a two-column grid whose selection callback writes the chosen ThemeDto to
 * MyApplication.selectedTheme, and netTheme loads the list through StyleNetUtils. fetchThemes puts
 * the screen into a loading state. On the UI thread it then shows either the grid with the first
 * template preselected, or an empty state whose button text "暂无模板" turns the commit button into a
 * retry. next signs a request with the configured app id and secret, calls createPptByOutline on a
 * network thread and hands a successful CreateResponse to PPTResultActivity. mDestroyed is checked
 * after each asynchronous step so that late results leave a destroyed screen alone.
 */
package com.cynemex.ai31_version2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.fastjson.JSON
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.MyApplication
import api.ApiClient
import api.SignUtil
import com.cynemex.ai31_version2.databinding.ActivityThemeSelectBinding
import com.cynemex.ai31_version2.entity.CreateResponse
import com.cynemex.ai31_version2.entity.EventRefresh
import com.cynemex.ai31_version2.ext.showPayHint
import com.cynemex.ai31_version2.net.AppExecutors
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.ServerConfig
import com.cynemex.ai31_version2.net.common.dto.ThemeDto
import com.cynemex.ai31_version2.net.constants.FeatureEnum
import com.cynemex.ai31_version2.net.constants.SysConfigEnum
import com.cynemex.ai31_version2.ui.adapter.DataListResetAdapter
import com.cynemex.ai31_version2.util.ClickUtils
import com.cynemex.ai31_version2.util.KeyboardUtil
import com.cynemex.ai31_version2.util.StyleNetUtils
import com.cynemex.ai31_version2.util.ToastUtils2
import config.AdConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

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
        // The callback receives value, key and the tapped ThemeDto. The adapter selection and the
        // global selectedTheme are updated together, so next() sends the template the grid shows
        // as selected.
        dataListAdapter = DataListResetAdapter() { value, key , data->
            dataListAdapter!!.updateSelection(value, key)
            MyApplication.getInstance().selectedTheme = data
            KeyboardUtil.hideKeyboard(this)
        }

        // Stable ids and disabled change animations keep selection updates from redrawing items
        // with an animation; the animator is then removed entirely.
        dataListAdapter!!.setHasStableIds(true)
        (viewBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        viewBinding.recyclerView.itemAnimator = null
        viewBinding.recyclerView.adapter = dataListAdapter
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The banner ad goes into adLayout, next to the template grid.
        adControl.showBannerAd(viewBinding.adLayout, this)

        netTheme()

        viewBinding.closeImage.setOnClickListener{
            finish()
        }

        viewBinding.commitText.setOnClickListener{
            if (ClickUtils.canClick()){
                // The empty state sets this text, so the same button reloads the templates instead
                // of creating a PPT.
                if (viewBinding.commitText.text.equals("暂无模板")){
                    netTheme()
                    return@setOnClickListener
                }

                next()
            }
        }

    }

    private var mDestroyed = false

    override fun onDestroy() {
        // Cancels the create request still in flight; the flag stops the worker touching the UI.
        if (client != null) {
            if (client!!.call != null) client!!.call.cancel()
        }
        mDestroyed = true
        super.onDestroy()
    }


    private fun netTheme() {
        // In-flight guard. fetchThemes sets it, and a result clears it only while the screen is
        // alive.
        if (fetchingThemes) {
            return
        }
        if (styleNetUtils == null) {
            // Built once. Its callback calls fetchThemes directly, which bypasses the fetchingThemes
            // check.
            styleNetUtils = StyleNetUtils(viewBinding.recyclerView1, viewBinding.recyclerView2, viewBinding.recyclerView3, supportFragmentManager, object : StyleNetUtils.IStyleNetUtilsCallBack {
                    override fun callback() {
                        if (mDestroyed){
                            return;
                        }
                        fetchThemes()
                    }
                })
        }
        fetchThemes()
    }

    var fetchingThemes = false

    private fun fetchThemes() {
        // Sets the in-flight flag and hides the grid, the empty state and the button before the
        // request, so the button cannot be pressed while loading.
        fetchingThemes = true
        viewBinding.loadLayout.visibility = View.VISIBLE
        viewBinding.recyclerView.visibility = View.GONE
        viewBinding.notThemeLayout.visibility = View.GONE
        viewBinding.commitText.visibility = View.GONE

        styleNetUtils!!.net(object : StyleNetUtils.ISTYLEUTILS {
            override fun callBack(dtos: List<ThemeDto>?) {
                // Views are only touched inside runOnUiThread, whatever thread delivers this
                // callback.
                runOnUiThread{
                    try {
                        if (mDestroyed){
                            return@runOnUiThread
                        }
                        // The in-flight flag is cleared only here, after the destroyed check, so a
                        // result that arrives after destruction leaves it set.
                        fetchingThemes = false
                        // A null list and an empty list both show the empty state with the retry
                        // text.
                        if (dtos == null || dtos.isEmpty()) {
                            viewBinding.loadLayout.visibility = View.GONE
                            viewBinding.recyclerView.visibility = View.GONE
                            viewBinding.notThemeLayout.visibility = View.VISIBLE
                            viewBinding.commitText.text = "暂无模板"
                            viewBinding.commitText.visibility = View.VISIBLE

                            return@runOnUiThread
                        }
                        // Index 0 is selected by default and mirrored into selectedTheme, so
                        // confirming without a tap still sends a theme.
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

    private var client: ApiClient? = null

    /**
     * Creates the PPT from the edited outline with the selected theme, keeps the result in
     * MyApplication.pptCreateResult and opens PPTResultActivity.
     */
    private fun next() {
        // No ClickUtils.canClick() here: its caller, the commitText click, has just called it.
        // Requires a loaded template list. Without one, the "select a template" toast is shown.
        if (dataListAdapter != null && dataListAdapter!!.items != null && dataListAdapter!!.items.size > 0) {
            if (mDestroyed) {
                return
            }
            // When pay is on and AI_TOOL cannot be used, the VIP dialog is shown instead of any
            // request. Its OK button opens PayActivity.
            if (AdConfig.isPayOpen() || CacheUtils.isNeedPay()) {
                if (!CacheUtils.canUse(FeatureEnum.AI_TOOL)) {
                    showPayHint(this)
                    return
                }
            }
            showLoadDialog(false)
            AppExecutors.runNetworkIO {
                // The timestamp is in whole seconds, e.g. 1234567 ms gives 1234. The same
                // currentTime goes into both the signature and the timestamp parameter, so the two
                // agree.
                val currentTime = System.currentTimeMillis() / 1000
                val timestamp = currentTime.toString()
                val signature = SignUtil().sign(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.keyName, ""), CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.keyName, ""), currentTime)
                try {
                    if (mDestroyed) {
                        return@runNetworkIO
                    }
                    // The pay check is repeated on the worker thread just before the request; on
                    // refusal the loading dialog closes before the VIP hint.
                    if (AdConfig.isPayOpen() || CacheUtils.isNeedPay()) {
                        if (!CacheUtils.canUse(FeatureEnum.AI_TOOL)) {
                            runOnUiThread {
                                hideLoadDialog()
                                showPayHint(this)
                            }
                            return@runNetworkIO
                        }
                    }
                    val data = MyApplication.getInstance().createResponse.data
                    // An empty outline title or subtitle is filled from the document's title and
                    // subTitle before serializing, so the outline JSON carries them.
                    if (data.outlineFormat.title.isEmpty()) {
                        data.outlineFormat.title = data.title
                    }
                    if (data.outlineFormat.subTitle.isEmpty()) {
                        data.outlineFormat.subTitle = data.subTitle
                    }
                    val jsonString = JSON.toJSONString(data.outlineFormat)
                    // The client is kept in a field so that onDestroy can cancel its call.
                    client = ApiClient(ServerConfig.baseUrl())
                    //调用新建ppt
                    val str = client!!.createPptByOutline(
                        CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.keyName, ""), timestamp, signature,
                        if (MyApplication.getInstance().isFileTab) "" else MyApplication.getInstance().inputText,
                        jsonString, MyApplication.getInstance().selectedTheme.key
                    )
                    val userResponse = JSON.parseObject(str, CreateResponse::class.java)
                    // Any non-zero code counts as a failure. When a response was parsed, the toast
                    // includes the code, e.g. code 5 shows "PPT生成失败,错误码5".
                    if (userResponse == null || userResponse.code != 0) {
                        if (mDestroyed) {
                            return@runNetworkIO
                        }
                        runOnUiThread {
                            hideLoadDialog()
                            ToastUtils2.show(this@ThemeSelectActivity, if (userResponse != null) "PPT生成失败,错误码" + userResponse.code else "PPT生成失败")
                        }
                    } else {
                        //生成成功
                        MyApplication.getInstance().pptCreateResult = userResponse
                        // The result screen's title is the outline title, or the typed input when
                        // that title is null or empty.
                        MyApplication.getInstance().pptTitle = if (data.outlineFormat.title.isNullOrEmpty()) MyApplication.getInstance().inputText else data.outlineFormat.title
                        runOnUiThread {
                            if (mDestroyed) {
                                return@runOnUiThread
                            }
                            hideLoadDialog()
                            PPTResultActivity.startIntent(this@ThemeSelectActivity, "")
                        }
                    }
                } catch (e: Exception) {
                    // Request and parse exceptions end here, and the exception message is appended
                    // to the toast.
                    e.printStackTrace()
                    if (mDestroyed) {
                        return@runNetworkIO
                    }
                    runOnUiThread {
                        hideLoadDialog()
                        ToastUtils2.show(this@ThemeSelectActivity, "生成错误" + e.message)
                    }
                }
            }
        } else {
            ToastUtils2.show(this, "请选择模板")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun events(event: EventRefresh) {
        // Either of the two finish events closes this screen; any other path is ignored.
        if (EventRefresh.EVENTREFRESH24_FINISH.equals(event.path)) {
            finish()
            return
        }
        if (EventRefresh.EVENTREFRESH29FINISH.equals(event.path)) {
            finish()
            return
        }
    }

    companion object {
        /**
         * type 1 = re-pick the template from PPTResultActivity.
         */
        @JvmStatic
        fun startIntent(context: Context, type: Int) {
            val intent = Intent(context, ThemeSelectActivity::class.java)
            // The type value travels to the started activity as the "type" Int extra.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
