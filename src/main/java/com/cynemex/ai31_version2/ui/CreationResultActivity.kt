/*
 * Shows one AI writing request and its answer. It reads the prompt and a CreationListInfo from the
 * Intent, may run a text audit first, then streams the reply from AiInterface into the result
 * view. Chunks with status 0 or 1 are appended as they arrive. Any other status carries the final
 * text, which is tagged, shown with a red tag, stored as a CreationRecordInfo and marked on the
 * list entry. The mNum field links these steps: it decides whether Back asks for confirmation and
 * whether an EventRefresh is posted on leaving.
 */
package com.cynemex.ai31_version2.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.IntentUtils
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.database.DatabaseSingle
import com.cynemex.ai31_version2.database.entity.CreationListInfo
import com.cynemex.ai31_version2.database.entity.CreationRecordInfo
import com.cynemex.ai31_version2.databinding.ActivityCreationResultBinding
import com.cynemex.ai31_version2.dialog.DialogTipAi3
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.entity.EventRefresh
import com.cynemex.ai31_version2.entity.IDialogCallBack2
import com.cynemex.ai31_version2.entity.RefreshHistoryEventBus
import com.cynemex.ai31_version2.ext.ensureWriteAndReadPermission
import com.cynemex.ai31_version2.ext.toast
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.ai.AiInterface
import com.cynemex.ai31_version2.net.constants.SysConfigEnum
import com.cynemex.ai31_version2.net.util.SharePreferenceUtils
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.FileOpenUtils
import com.cynemex.ai31_version2.util.PermissionDescriptions
import com.cynemex.ai31_version2.util.ToastUtils2
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * init must run before save or export, because it sets mBean, mSendDate and file.
 */
class CreationResultActivity : BaseActivity<ActivityCreationResultBinding>() {
    /**
     * Read in onError; it is set when the user leaves through a dialog.
     */
    var isLeaving = false
    /**
     * Cancelled in onDestroy if it is set.
     */
    var mCall: Call? = null
    private lateinit var mBean: CreationListInfo
    var file : File? = null
    /**
     * The prompt from the EXTRA_DATA extra; it is sent to the audit and the request and stored in
     * the record.
     */
    var mSendDate: String = ""
    /**
     * The text that save, share and copy use: the latest chunk while streaming, then the full
     * tagged answer once the final status arrives.
     */
    private var mData : String = ""
    /**
     * Accumulates streamed chunks for display; the final result plus tag replaces it.
     */
    private var resultData : String = ""
    /**
     * 0 while waiting, so Back asks to confirm. 1 once the record is stored, so leaving posts
     * EventRefresh. 3 after an error or a rejected audit, so Back leaves at once.
     */
    private var mNum = 0
    /**
     * Both launchers act only on Android 11 and later, and only when all-files access is granted
     * on return; otherwise the result is ignored.
     */
    private val exportAccessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (Environment.isExternalStorageManager()){
                export()
            }
        }
    }

    /**
     * Writes the file, then hands it to FileOpenUtils as plain text; nothing is opened if saving
     * failed.
     */
    private fun export() {
        save() ?: return
        FileOpenUtils.openFile(this, file, "text/plain")
    }

    private val saveAccessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (Environment.isExternalStorageManager()){
                // The toast shows the absolute path that save returned.
                save()?.let { ToastUtils2.show(this, "保存成功 $it") }
            }
        }
    }

    /**
     * With text audit on in config, the prompt is checked first. -1 shows a tip dialog whose
     * callback leaves the screen, 1 and -2 go on to the request, and any other code does nothing.
     * With audit off, the request starts at once.
     */
    private fun initData() {
        if (CacheUtils.getConfigBoolean(SysConfigEnum.AITOOL_ENABLE_TEXTCENSOR.keyName, false)){
            AiInterface.contextAudit(mSendDate){
                runOnUiThread {
                    when(it){
                        -1 -> {
                            val dialog = DialogTipAi3.create()
                            dialog.setCallBack {
                                isLeaving = true
                                // mNum 3 lets onBackPressed skip the confirm dialog.
                                mNum = 3
                                onBackPressed()
                            }
                            dialog.show(supportFragmentManager,"DialogTipAiFirst222")
                        }
                        1 -> {
                            requestNet()
                        }
                        -2 -> {
                            requestNet()
                        }
                    }
                }
            }
        }else{
            requestNet()
        }
        // The prompt is shown at once, whatever the async audit returns.
        viewBinding.tvSendContent.text = mSendDate
    }

    private fun requestNet() {
        AiInterface.requestResponse(this, mSendDate, "", object : AiInterface.Listener{
            override fun onError(errorCode: Int, errorInfo: String) {
                // isLeaving is true once the user chose to leave, so errors after that stay silent.
                if (!isLeaving){
                    // Error text containing "connection" gets the network message; other errors
                    // show the raw error info.
                    if (errorInfo.contains("connection")){
                        ToastUtils2.show(this@CreationResultActivity, "网络中断，请检查网络后稍后重试!")
                    }else{
                        ToastUtils2.show(this@CreationResultActivity, "生成失败："+errorInfo)
                    }
                    mNum = 3
                    onBackPressed()
                }
            }

            override fun onSucceed(statusCode: Int, result: String) {
                if (isFinishing){
                    return
                }
                // Status 0 and 1 are partial chunks. Any other value is the final answer, which
                // replaces resultData instead of appending to it.
                when(statusCode){
                    0,1 ->{
                        viewBinding.scrollResult.visibility = View.VISIBLE
                        // Example: chunks "Hel" then "lo" give resultData "Hello" while mData is
                        // "lo".
                        resultData += result
                        mData = result
                        viewBinding.tvResult.text = resultData
                        // post runs after the new text is laid out, so the scroll reaches the new
                        // bottom.
                        viewBinding.scrollResult.post {
                            viewBinding.scrollResult.fullScroll(ScrollView.FOCUS_DOWN)
                        }
                    }else ->{
                    resultData = result + "\n（AI生成）"
                    mData = resultData
                    val tips = "\n（AI生成）"

                    val spannableString = SpannableString(resultData)

                    val colorSpan = ForegroundColorSpan(Color.RED)
                    // The span covers only the trailing tag: for a 3-character result, resultData
                    // has 10 characters and the red range is 3 to 10.
                    spannableString.setSpan(colorSpan, resultData.length - tips.length, resultData.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    viewBinding.tvResult.text = spannableString

                    viewBinding.layoutActions.visibility = View.VISIBLE
                    viewBinding.scrollResult.visibility = View.VISIBLE
                    // Stores the record, marks the list entry as history with this prompt and
                    // time, then notifies listeners. mNum becomes 1 only after these writes, so
                    // Back still asks to confirm until then.
                    lifecycleScope.launch {
                        DatabaseSingle.getInstance().db.creationRecordInfoDao().insert(
                            CreationRecordInfo(mBean.id,mBean.title,mSendDate , resultData,System.currentTimeMillis(),
                                CacheUtils.getUserPassword().userName,mBean.image,mBean.introduction,mBean.backImage)
                        )
                        mBean.history = true
                        mBean.messageContent = mSendDate
                        mBean.historyTime = System.currentTimeMillis()
                        DatabaseSingle.getInstance().db.creationListInfoDao().update(mBean)
                        EventBus.getDefault().post(RefreshHistoryEventBus())
                        SharePreferenceUtils.put("SHOW_CREATION3", true)
                        mNum = 1
                    }
                }
                }

            }

            override fun onComplete() {

            }

            override fun onToLongError() {

            }
        })
    }

    /**
     * Returns the absolute path written, or null after a failed write; file must already be set by
     * init, or the !! throws.
     */
    internal fun save(): String? {
        // If the file was removed after init, a fresh export file named from the title replaces
        // it.
        if (!file!!.exists()) {
            file = CommonUtils.createExportFile(this, ".txt", mBean.title)
        }
        try {
            val parentFile = file!!.parentFile
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs() && parentFile.exists()) {
                parentFile.delete()
            }
            // Overwrites any previous content, so repeated saves keep only the latest mData.
            FileOutputStream(file).use { fos ->  //创建文件输出流，覆盖原文件
                fos.write(mData.toByteArray(Charsets.UTF_8)) //以UTF-8编码将字符串转换为byte[]数组
            } //每次使用完关闭流
        } catch (e: IOException) {
            e.printStackTrace()
            // The failure is told here; null tells the caller that nothing was written.
            toast("保存失败")
            return null
        }
        return file!!.absolutePath
    }

    /**
     * The close icon posts EventRefresh only after a stored result, then goes through
     * onBackPressed so the confirm rule still applies.
     */
    override fun init() {
        findViewById<ImageView>(R.id.imgClickFinish).setOnClickListener {
            if (mNum == 1) EventBus.getDefault().post(EventRefresh(""))
            onBackPressed()
        }
        // startActivity below puts both extras; a missing one throws here.
        mBean = intent.getParcelableExtra("EXTRA_DATA_CHAT_STR")!!
        mSendDate = intent.getStringExtra("EXTRA_DATA")!!
        file = CommonUtils.createExportFile(this, ".txt", mBean.title)
        viewBinding.imgIcon.setImageResource(CommonUtils.getImageRes(this, mBean.image))
        viewBinding.tvTitle.text = mBean.title
        initData()
        viewBinding.btnShare.setOnClickListener {
            viewBinding.loadingView.visibility = View.VISIBLE
            // Share and save show the loading view and hide it in both the granted and the denied
            // callback.
            ensureWriteAndReadPermission({
                startActivity(IntentUtils.getShareTextIntent(mData))
                viewBinding.loadingView.visibility = View.GONE
            },{
                viewBinding.loadingView.visibility = View.GONE
            }, PermissionDescriptions.writeReadPermissionDescribe)
        }
        viewBinding.btnSave.setOnClickListener {
            viewBinding.loadingView.visibility = View.VISIBLE
            ensureWriteAndReadPermission({
                // save toasts its own failure, so only success is reported here.
                if (save() != null) toast("保存成功")
                viewBinding.loadingView.visibility = View.GONE
            },{
                viewBinding.loadingView.visibility = View.GONE
            }, PermissionDescriptions.writeReadPermissionDescribe)
        }
        viewBinding.btnCopy.setOnClickListener {
            CommonUtils.copyToClipboard(this, mData)
            toast("复制成功")
        }
        adControl.showAd(viewBinding.adContainer, this)
    }

    override fun initContentView(savedInstanceState: Bundle?) = R.layout.activity_creation_result

    override fun onBackPressed() {
        // While the answer is pending, Back opens PublicDialog 6; the ok button leaves and cancel
        // keeps the screen.
        if (mNum == 0){
            val dialog = PublicDialog.newInstance(6)
            dialog.setCallBack(object : IDialogCallBack2 {
                override fun ok(inputText: String) {
                    if (mNum == 1) EventBus.getDefault().post(EventRefresh(""))
                    // Setting isLeaving before finish() keeps a late onError from showing a toast or
                    // calling onBackPressed again.
                    isLeaving = true
                    finish()
                }

                override fun cancel() {

                }
            })
            dialog.show(supportFragmentManager, "PublicDialog6")
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Posts EventRefresh when a result was stored, then cancels this screen's call and the shared
     * AiInterface call and clears the shared reference.
     */
    override fun onDestroy() {
        if (mNum == 1) EventBus.getDefault().post(EventRefresh(""))
        mCall?.cancel()
        super.onDestroy()
        AiInterface.mCall?.cancel()
        AiInterface.mCall = null
    }

    companion object {
        /**
         * The extra keys here must match those read in init.
         */
        fun startActivity(context: Context,sendDate:String,item: CreationListInfo) {
            val intent = Intent(context, CreationResultActivity::class.java)
            intent.putExtra("EXTRA_DATA", sendDate)
            intent.putExtra("EXTRA_DATA_CHAT_STR", item)
            context.startActivity(intent)
        }
    }

    override fun isUserADControl(): Boolean {
        return true
    }
}
