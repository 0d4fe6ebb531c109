/*
 * Shows one PPT in an embedded web preview and lets the user save or share its file, working in
 * one of two modes chosen by the "type" extra. With no "type", net() polls the generation progress
 * on a network thread, then on the main thread adds a PPTBean to the stored history list and loads
 * the preview. A non-empty "type" is a deck's pptUrl: init() finds that history entry and loads
 * its preview at once. Saving runs export(), then downFile(), and onRefresh treats EVENTREFRESH26
 * as a finished download, records the file path in history and calls shareOrReportFile(). The
 * mDestroyed flag, set in onDestroy, is checked by the polling loop and the callbacks so they stop
 * working on a finished screen.
 */
package com.cynemex.ai31_version2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import com.hcbai.pptzizhuo.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.alibaba.fastjson.JSON
import com.cynemex.ai31_version2.MyApplication
import com.cynemex.ai31_version2.databinding.ActivityPptResultBinding
import com.cynemex.ai31_version2.dialog.DialogPPTSave
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.entity.EventRefresh
import com.cynemex.ai31_version2.entity.PPTBean
import com.cynemex.ai31_version2.entity.ProgressResponse
import com.cynemex.ai31_version2.ext.ensureWriteAndReadPermission
import com.cynemex.ai31_version2.net.AppExecutors
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.constants.SysConfigEnum
import api.ApiClient
import api.SignUtil
import com.cynemex.ai31_version2.net.ServerConfig
import com.cynemex.ai31_version2.util.ClickUtils
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.FileOpenUtils
import com.cynemex.ai31_version2.util.PptDownloadTask
import com.cynemex.ai31_version2.util.ToastUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.LinkedList

class PPTResultActivity : BaseActivity<ActivityPptResultBinding>() {

    /**
     * Last parsed poll answer. It is written on the network thread and read on the main thread. In
     * generation mode, export(), onRefresh and shareOrReportFile dereference it with !!, so they
     * rely on polling having produced at least one answer.
     */
    var progressResponse: ProgressResponse? = null
    var saveChoice: String? = null
    private var client: ApiClient? = null
    var type: String? = null
    /**
     * Stays null until net() starts polling. After that it holds the last reported percentage, and
     * the loop runs while it is below 100.
     */
    private var progress: Int? = null
    /**
     * Working copy of the stored history. History mode loads it in init(). Generation mode sets it
     * only after a successful result, so it is still null before then.
     */
    var historyList: LinkedList<PPTBean>? = null
    private var mAgentWeb: AgentWeb? = null
    /**
     * Local file the download is written to. onRefresh stores its absolute path in the matching
     * history entry as downFilePath.
     */
    var file: File? = null
    private var mDestroyed = false
    private var flagOnResume = false
    /**
     * Stays true until the preview page reports 100% loaded. onBackPressed uses it to choose which
     * confirmation dialog to show.
     */
    private var mLoading: Boolean? = true

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_ppt_result
    }

    override fun isUserEvent(): Boolean {
        return true
    }

    override fun isUserADControl(): Boolean {
        return true
    }

    override fun init() {
        if (intent != null) {
            type = intent.getStringExtra("type")
        }
        viewBinding.tvReselectTheme.setOnClickListener {
            if (ClickUtils.canClick()){
                ThemeSelectActivity.startIntent(this, 1)
            }
        }
        // An empty listener makes the overlay consume taps, so they do not reach views beneath it
        // while the preview loads.
        viewBinding.layoutPreviewLoading.setOnClickListener { }
        viewBinding.tvSaveShare.setOnClickListener {
            val dialogPPTSave = DialogPPTSave.create()
            dialogPPTSave.setCallBack { choice ->
                saveChoice = choice
                ensureWriteAndReadPermission(this@PPTResultActivity) {
                    // Only generation mode creates the target file here, once: a later save keeps
                    // the downloaded file. History mode reuses the stored download path, or creates
                    // the file in export() when none was stored.
                    if (TextUtils.isEmpty(type) && file == null) {
                        file = CommonUtils.createTempFile(
                            this@PPTResultActivity,
                            ".ppt",
                            "PPT__"
                        )
                    }
                    export()
                }
            }
            dialogPPTSave.show(supportFragmentManager, "DialogPPTSave")
        }
        // An empty or missing "type" means a generation job is being followed, and any other value
        // is the pptUrl of a history entry.
        if (TextUtils.isEmpty(type)) {
            getCustomTitle("生成PPT")
            viewBinding.layoutGenerating.setVisibility(View.VISIBLE)
            net()
        } else {
            viewBinding.tvDelete.setVisibility(View.VISIBLE)
            viewBinding.layoutBottom.setVisibility(View.VISIBLE)
            getCustomTitle("创作记录详情")
            historyList = (CommonUtils.getHistoryList())
            viewBinding.tvDelete.setOnClickListener {
                // The delete action removes the first entry whose pptUrl equals type, saves the
                // list and closes the screen. The break matters: continuing a for-each over the
                // LinkedList after remove() would throw ConcurrentModificationException on the
                // next step.
                val dialog = PublicDialog.newInstance(9)
                dialog.setCallBack {
                    if (historyList != null) {
                        for (bean in historyList!!) {
                            if (bean.pptUrl == type) {
                                historyList!!.remove(bean)
                                CommonUtils.saveHistoryList(
                                    historyList
                                )
                                finish()
                                break
                            }
                        }
                    }
                }
                dialog.show(supportFragmentManager, "publicDialog9")
            }
            if (historyList != null) {
                // This loop has no break, so if several entries share the pptUrl, the last match
                // sets file and the title.
                for (bean in historyList!!) {
                    if (bean.pptUrl == type) {
                        // An entry without a stored download path leaves file null, so export()
                        // creates a new temp file and downloads again.
                        if (!TextUtils.isEmpty(bean.downFilePath)) {
                            file = File(bean.downFilePath)
                        }
                        // The title prefers title2, then title, and hides the title view when both
                        // are empty.
                        if (!TextUtils.isEmpty(bean.title2)) {
                            viewBinding.tvPptTitle.text = bean.title2
                        } else if (!TextUtils.isEmpty(bean.title)) {
                            viewBinding.tvPptTitle.text = bean.title
                        } else {
                            viewBinding.tvPptTitle.visibility = View.GONE
                        }
                    }
                }
            }
            viewBinding.tvSaveShare.setVisibility(View.VISIBLE)
            // The preview URL is the server base plus the xdoc HTML conversion path, with type
            // appended unencoded as the _xdoc value.
            mAgentWeb =
                AgentWeb.with(this)
                    .setAgentWebParent(viewBinding.layoutWeb, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                    .useDefaultIndicator(-1, 0)
                    .setWebChromeClient(mWebChromeClient)
                    .setMainFrameErrorView(R.layout.agentweb_error_page, -1).createAgentWeb()
                    .ready().go(ServerConfig.baseUrl() + "/xdoc?_func=to&_format=html&_cache=true&_xdoc=" + type)
        }
        findViewById<ImageView>(R.id.imgClickFinish).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Only generation mode asks before leaving. The dialog variant is 6 while the preview is
        // still loading and 16 after it has loaded, and confirming calls finish().
        if (TextUtils.isEmpty(type)) {
            val dialog = PublicDialog.newInstance(if (mLoading == true) 6 else 16)
            dialog.setCallBack { finish() }
            dialog.show(supportFragmentManager, "PublicDialog8")
        } else {
            super.onBackPressed()
        }
    }

    private fun net() {
        AppExecutors.runNetworkIO {
            // The signature is computed once, from a seconds-based timestamp, before the loop, so
            // every poll sends the same timestamp and signature.
            val timeStamp = System.currentTimeMillis() / 1000
            val timestamp = timeStamp.toString()
            val rawSignature =
                SignUtil().sign(
                    CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.keyName, ""),
                    CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.keyName, ""),
                    timeStamp
                )
            // The client is kept in a field so onDestroy can cancel its in-flight call.
            client = ApiClient(ServerConfig.baseUrl())
            try {
                progress = 0
                // Poll the generation progress every 2 seconds until it is done
                while (progress!! < 100 && !mDestroyed) {
                    // The job is identified by the sid of the stored creation result. If that
                    // result or its data is null, the exception ends polling through the outer
                    // catch.
                    val progressResult = client!!.checkProgress(
                        CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.keyName, ""),
                        timestamp,
                        rawSignature,
                        MyApplication.instance.pptCreateResult.data.sid
                    )
                    progressResponse =
                        JSON.parseObject(progressResult, ProgressResponse::class.java)
                    progress = progressResponse!!.data.process
                    // The posted block reads the progress field when it runs on the UI thread, not
                    // when it was posted, so it may show a newer value.
                    runOnUiThread {
                        viewBinding.progressView.animateProgress(progress!!, DecelerateInterpolator())
                        viewBinding.tvProgress.text = "$progress%"
                        Log.e("url", "$progressResult=progressResult")
                    }
                    // There is no sleep once 100 is reached, so the loop exits at once. For
                    // answers 30, 70, 100 the loop sleeps twice, about 4 seconds in total.
                    if (progress!! < 100) Thread.sleep((1 * 2000).toLong())
                }
                if (mDestroyed) return@runNetworkIO
                // This activity also receives this event in onRefresh and finishes itself if it is not
                // resumed at that moment.
                EventBus.getDefault().post(EventRefresh(EventRefresh.EVENTREFRESH15_FINISH2))
                // A one-shot Handler on the main looper moves result handling onto the UI thread,
                // where history and views are updated.
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        try {
                            // Success needs code 0 and a non-empty pptUrl. A code-0 answer with an
                            // empty pptUrl returns without a toast and without showing a preview.
                            if (progressResponse != null && progressResponse!!.code == 0) {
                                if (!TextUtils.isEmpty(progressResponse!!.data.pptUrl)) {
                                    // A stored history of null starts a new empty list.
                                    var list = CommonUtils.getHistoryList()
                                    if (list == null) {
                                        list = LinkedList()
                                    }
                                    val bean = PPTBean()
                                    bean.pptUrl = progressResponse!!.data.pptUrl
                                    // The cover comes from the creation result first, then from
                                    // the info result. If neither has one, coverUrl is left unset.
                                    if (MyApplication.instance.pptCreateResult != null
                                        && MyApplication.instance.pptCreateResult.data != null
                                        && !TextUtils.isEmpty(MyApplication.instance.pptCreateResult.data.coverImgSrc)
                                    ) {
                                        bean.coverUrl =
                                            MyApplication.instance.pptCreateResult.data.coverImgSrc
                                    } else if (MyApplication.instance.pptInfoResult != null
                                        && MyApplication.instance.pptInfoResult.data != null
                                        && !TextUtils.isEmpty(MyApplication.instance.pptInfoResult.data.coverImgSrc)
                                    ) {
                                        bean.coverUrl =
                                            MyApplication.instance.pptInfoResult.data.coverImgSrc
                                    }
                                    if (mDestroyed) return
                                    // If the info result or its data is missing, title2 and sid
                                    // stay unset and the entry is still saved.
                                    try {
                                        bean.title2 =
                                            MyApplication.instance.pptInfoResult.data.title
                                        bean.sid = MyApplication.instance.pptInfoResult.data.sid
                                    } catch (ignored: Exception) {
                                    }
                                    bean.title = MyApplication.instance.pptTitle
                                    bean.time = System.currentTimeMillis()
                                    // The new entry is appended at the end of the list.
                                    list.add(bean)
                                    // `historyList` must contain the new entry, because export(),
                                    // onRefresh and shareOrReportFile find it by pptUrl.
                                    historyList = LinkedList(list)
                                    CommonUtils.saveHistoryList(historyList)
                                    EventBus.getDefault().post(
                                        EventRefresh(
                                            EventRefresh.EVENTREFRESH24_FINISH
                                        )
                                    )
                                    viewBinding.layoutGenerating.visibility = (View.GONE)
                                    viewBinding.layoutBottom.setVisibility(View.VISIBLE)
                                    mAgentWeb =
                                        AgentWeb.with(this@PPTResultActivity)
                                            .setAgentWebParent(
                                                viewBinding.layoutWeb,
                                                LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                                            )
                                            .useDefaultIndicator(-1, 0)
                                            .setWebChromeClient(mWebChromeClient)
                                            .setMainFrameErrorView(R.layout.agentweb_error_page,
                                                -1
                                            )
                                            .createAgentWeb()
                                            .ready()
                                            .go(ServerConfig.baseUrl() + "/xdoc?_func=to&_format=html&_cache=true&_xdoc=" + bean.pptUrl)
                                }
                                return
                            }
                            // Any other result is reported as a failure, with the server code when
                            // an answer exists. Save/share and theme reselection are then hidden.
                            if (progressResponse != null) {
                                ToastUtils2.show(
                                    this@PPTResultActivity, "PPT生成失败 code=" +
                                            progressResponse!!.code
                                )
                            } else {
                                ToastUtils2.show(this@PPTResultActivity, "PPT生成失败")
                            }
                            viewBinding.tvSaveShare.setVisibility(View.GONE)
                            viewBinding.tvReselectTheme.setVisibility(View.GONE)
                        } catch (ignored: Exception) {
                        }
                    }
                }.sendEmptyMessage(1)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed poll (no answer, or one without data) ends the polling: tell the user.
                runOnUiThread { if (!mDestroyed) ToastUtils2.show(this@PPTResultActivity, "PPT生成失败") }
            }
        }
    }

    fun export() {
        if (mDestroyed) return
        // In generation mode, a history entry for this pptUrl that already has a download path
        // skips the download. Otherwise the download goes into file, which the save dialog
        // callback has already created.
        if (TextUtils.isEmpty(type)) {
            for (bean in historyList!!) {
                if (bean.pptUrl == progressResponse!!.data.pptUrl && !TextUtils.isEmpty(bean.downFilePath)) {
                    shareOrReportFile()
                    return
                }
            }
            downFile(progressResponse!!.data.pptUrl, file!!.absolutePath)
        } else {
            //记录导出
            if (file != null) {
                shareOrReportFile()
            } else {
                file = CommonUtils.createTempFile(this, ".ppt", "PPT__")
                downFile(type!!, file!!.absolutePath)
            }
        }
    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (mDestroyed) return
            // Only full page load reveals the preview. In generation mode it also enables
            // save/share and reselect theme, which keeps export() unreachable until a result
            // exists.
            if (newProgress == 100) {
                if (mDestroyed) return
                viewBinding.layoutPreviewLoading.setVisibility(View.GONE)
                viewBinding.layoutPreview.setVisibility(View.VISIBLE)
                viewBinding.layoutWeb.setVisibility(View.VISIBLE)
                mLoading = false
                if (TextUtils.isEmpty(type)) {
                    viewBinding.tvSaveShare.setVisibility(View.VISIBLE)
                    viewBinding.tvReselectTheme.setVisibility(View.VISIBLE)
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // The top part is hidden while the page shows a fullscreen custom view, and
            // onHideCustomView restores it.
            viewBinding.layoutTop.visibility = (View.GONE)
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            viewBinding.layoutTop.visibility = (View.VISIBLE)
            super.onHideCustomView()
        }
    }

    private fun downFile(downloadUrl: String, outputPath: String) {
        // The download task is started first, then a blocking loading dialog. onRefresh hides that
        // dialog on the success or failure event.
        val fileDownloadTask = PptDownloadTask(this)
        fileDownloadTask.execute(downloadUrl, outputPath)
        // `saveChoice` holds the save-dialog choice. "1" means share, and any other value,
        // including null, means save.
        if (TextUtils.isEmpty(saveChoice) || saveChoice != "1") {
            showLoadDialog(false, "正在保存文件...")
        } else {
            showLoadDialog(false, "正在分享...")
        }
    }

    //回调事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(bean: EventRefresh?) {
        try {
            if (mDestroyed) return
            // A finished download is recorded on the matching history entries before the file is
            // opened or reported.
            if (bean!!.path == EventRefresh.EVENTREFRESH26) {
                hideLoadDialog()
                if (TextUtils.isEmpty(type)) {
                    // There is no break here, so every entry with this pptUrl gets the path, and
                    // the list is saved after each match.
                    for (entry in historyList!!) {
                        if (entry.pptUrl == progressResponse!!.data.pptUrl) {
                            entry.downFilePath = file!!.absolutePath
                            CommonUtils.saveHistoryList(historyList)
                        }
                    }
                } else {
                    for (entry in historyList!!) {
                        if (entry.pptUrl == type) {
                            entry.downFilePath = file!!.absolutePath
                            CommonUtils.saveHistoryList(historyList)
                        }
                    }
                }
                shareOrReportFile()
            } else if (EventRefresh.EVENTREFRESH25 == bean.path) {
                ToastUtils2.show(this, "下载PPT失败")
                hideLoadDialog()
            } else if (bean.path == EventRefresh.EVENTREFRESH15_FINISH2) {
                // When the screen is in the foreground, this event is ignored and the result stays
                // visible.
                if (!flagOnResume) finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideLoadDialog()
        }
    }

    private fun shareOrReportFile() {
        // A choice of "1" shares by opening the file with the PowerPoint MIME type through
        // FileOpenUtils. This requires WeChat to be installed, and otherwise only a toast is
        // shown.
        if (saveChoice == "1") {
            if (!CommonUtils.isWeChatInstalled(this)) {
                ToastUtils2.show(this, "未安装微信")
                return
            }
            if (TextUtils.isEmpty(type)) {
                // The stored downFilePath of the matching entry is preferred. If there is none, or
                // the lookup throws, the method falls back to file.
                try {
                    for (bean in historyList!!) {
                        if (bean.pptUrl == progressResponse!!.data.pptUrl && !TextUtils.isEmpty(bean.downFilePath)) {
                            FileOpenUtils.openFile(
                                this,
                                File(bean.downFilePath),
                                "application/vnd.ms-powerpoint"
                            )
                            return
                        }
                    }
                } catch (ignored: Exception) {
                }
                FileOpenUtils.openFile(this, file, "application/vnd.ms-powerpoint")
            } else {
                FileOpenUtils.openFile(this, file, "application/vnd.ms-powerpoint")
            }
        } else {
            // For a save, the user is told the absolute path of the downloaded file.
            ToastUtils2.show(this, "保存成功,位置：" + file!!.absolutePath)
        }
    }

    public override fun onDestroy() {
        if (client != null) {
            // Cancelling the in-flight request ends a blocked poll. Setting `mDestroyed` below
            // then stops the loop and any queued result handling.
            if (client!!.call != null) client!!.call.cancel()
        }
        if (mAgentWeb != null) {
            if (mAgentWeb!!.webLifeCycle != null) {
                // This lets AgentWeb release the web view that it attached to layoutWeb.
                mAgentWeb!!.webLifeCycle.onDestroy()
            }
        }
        mDestroyed = true
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // `flagOnResume` tells onRefresh whether the screen is in the foreground.
        flagOnResume = false
    }

    override fun onResume() {
        super.onResume()
        flagOnResume = true
    }

    companion object {
        @JvmStatic
        fun startIntent(context: Context, type: String){
            val intent = Intent(context,PPTResultActivity::class.java)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }
}
