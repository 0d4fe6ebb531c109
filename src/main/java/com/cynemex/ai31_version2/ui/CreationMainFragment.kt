/*
 * Drives a four-tab creation screen with topic, text, file and translate tabs that share one
 * layout. selectTab shows the views for the chosen tab and writes the tab index, the tab flags and
 * the language code into the MyApplication singleton; the generate handlers later read that same
 * state. A generate tap first checks for a cached user name, then goes through getAiUseCount and
 * ensureUsePay, validates the input, runs TextCensorHelper and opens EditOutlineActivity. The file
 * tab gets storage access according to the platform level and receives the picked file in
 * onActivityResult under request code 512. An EventBus subscriber clears every input when either
 * of two finish events arrives.
 */
package com.cynemex.ai31_version2.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import login.OneKeyLoginHelper
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.MyApplication
import com.cynemex.ai31_version2.databinding.FragmentCreationMainBinding
import com.cynemex.ai31_version2.dialog.DialogImg333
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.entity.DrawBean
import com.cynemex.ai31_version2.entity.EventRefresh
import com.cynemex.ai31_version2.ext.ensureUsePay
import com.cynemex.ai31_version2.ext.getAiUseCount
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.PermissionHelper
import com.cynemex.ai31_version2.util.StringUtils
import com.cynemex.ai31_version2.util.ToastUtils2
import com.cynemex.ai31_version2.util.pickvideo.beans.NormalFile
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 大纲
 * EditOutlineActivity
 */
class CreationMainFragment : BaseFragment<FragmentCreationMainBinding>() {
    private var homeBean: DrawBean? = null
    /**
     * Holds the path of the first picked file. It is written only in onActivityResult and then
     * wrapped in a File for MyApplication.pickedFile.
     */
    private var imagePath: String? = null
    /**
     * Nine codes, indexed 0..8 by the per-tab language indexes and by the language dialog's
     * callback. Index 0 gives "cn", which is the default that initData restores.
     */
    private var languageCodes: MutableList<String> = mutableListOf("cn", "en", "ja", "ru", "ko", "de", "fr", "pt", "es")
    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * Activity Result API requires. It runs when the user comes back from the all-files settings
     * screen. The result object is ignored and the permission is checked again directly.
     */
    private val allFilesAccessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // Uses the older startActivityForResult with code 512, so the picked file arrives
                // in onActivityResult in the same way as from the other two picker launches.
                startActivityForResult(
                    Intent(
                        requireActivity(),
                        PictureAllActivity::class.java
                    ), 512
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun newFragments(): CreationMainFragment {
            val fragment = CreationMainFragment()
            return fragment
        }
    }

    /**
     * Always returns true, so useEventBus reports true for this fragment.
     */
    fun isUserEvent(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean = isUserEvent()

    /**
     * Returns only the layout id and does not use the inflater, container or saved state.
     */
    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_creation_main
    }

    /**
     * Replaced as a whole by each picker result. Only element 0 is ever read.
     */
    private var mList: ArrayList<NormalFile> = ArrayList()


    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        super.initData()
        // The four tab layouts map to indexes 0..3. These are the values selectTab and the
        // generate handlers expect.
        viewBinding.layoutTab1.setOnClickListener {
            selectTab(0)
        }
        viewBinding.layoutTab2.setOnClickListener {
            selectTab(1)
        }
        viewBinding.layoutTab3.setOnClickListener {
            selectTab(2)
        }
        viewBinding.layoutTab4.setOnClickListener {
            selectTab(3)
        }
        //帮助
        viewBinding.tvHelp.setOnClickListener {
            HowToUseActivity.startIntent(requireActivity())
        }
        // Clears pickedFile as well as the file row, so a later generate on the file tab stops at
        // the "upload a document" toast.
        viewBinding.ivDeleteFile.setOnClickListener {
            clearFileView()
        }
        // Shown by selectTab on tabs 1, 2 and 3. The topic tab uses tvGenerateTopic instead.
        viewBinding.tvGenerate.setOnClickListener {
            // Login is judged only by the cached user name. TextUtils.isEmpty treats both null and
            // "" as logged out.
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                // The callback ignores its value argument, so any invocation of the callback
                // starts a login.
                val dialog = PublicDialog.newInstance(7)
                // When CommonUtils.isOneKeyLogin() is true, the one-key helper is used; otherwise
                // LoginActivity opens. The helper is created once and reused on later taps.
                dialog.setCallBack { value: String? ->
                    if (CommonUtils.isOneKeyLogin()) {
                        if (null == oneKeyLoginUtils) {
                            oneKeyLoginUtils = OneKeyLoginHelper()
                        }
                        oneKeyLoginUtils?.oneKeyLogin(requireActivity())
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }
                }
                dialog.show(childFragmentManager, "PublicDialog")
                // Ends this tap after the dialog is shown. Logging in does not resume generation,
                // so the user has to tap again.
                return@setOnClickListener
            } else {
                // Only the text tab (tabIndex 1) is checked for input before the quota and pay
                // steps. The translate text and the uploaded file are checked inside the
                // ensureUsePay callback, after those steps.
                if (MyApplication.getInstance().tabIndex == 1 && TextUtils.isEmpty(
                        viewBinding.etContent.text.toString().trim().toString()
                    )
                ) {
                    // The check uses trimmed text, so input made only of whitespace is rejected.
                    // The text stored into inputText later is not trimmed.
                    ToastUtils2.show(requireActivity(), "请输入正确的文本")
                    return@setOnClickListener
                } else {
                   // The generation work is nested in getAiUseCount's block and then in
                   // ensureUsePay's block. It runs only when both calls invoke the blocks they
                   // were given.
                   getAiUseCount(requireActivity()){
                       ensureUsePay(requireActivity()){
                           // selectTab sets these flags per tab: isTranslateTab is true only on tab 3
                           // (translate), and isFileTab is true only on tab 2 (file). Tabs 0 and 1
                           // fall to the last branch.
                           if (MyApplication.getInstance().isTranslateTab) {
                               // On the translate tab, whitespace-only text is rejected here.
                               // Returning from ensureUsePay leaves only that lambda.
                               if (TextUtils.isEmpty(viewBinding.etTranslate.text.toString().trim().toString())) {
                                   ToastUtils2.show(requireActivity(), "请输入正确的文本")
                                   return@ensureUsePay
                               } else {
                                   // Stored in the singleton before the censor check, so inputText
                                   // keeps this text even if the check later rejects it.
                                   MyApplication.getInstance().inputText =
                                       viewBinding.etTranslate.text.toString()
                                   // The outcome arrives only through the callback object.
                                   // Navigation happens only in onSucceed.
                                   TextCensorHelper.checkText(
                                       context,
                                       MyApplication.getInstance().inputText,
                                       object : TextCensorHelper.TextCensorCallback {
                                           override fun onError(
                                               errorCode: Int,
                                               errorMsg: String?
                                           ) {
                                               // An error only shows the message it receives and
                                               // does not open the editor.
                                               ToastUtils2.show(context, errorMsg)
                                           }

                                           override fun onSucceed(result: String?) {
                                               // Only a result equal to the exact string "合规" opens
                                               // the editor. A null, empty or any other result
                                               // shows the rejection toast.
                                               if (!StringUtils.isEmpty(result) && result == "合规") {
                                                   EditOutlineActivity.startIntent(
                                                       requireActivity()
                                                   )
                                               } else {
                                                   ToastUtils2.show(
                                                       context,
                                                       "输入内容不合规，请重试"
                                                   )
                                               }
                                           }
                                       })
                               }
                           } else if (MyApplication.getInstance().isFileTab) {
                               // The file tab checks only that a file has been picked. The file is
                               // not passed through TextCensorHelper.
                               if (MyApplication.getInstance().pickedFile == null) {
                                   ToastUtils2.show(requireActivity(), "请上传文档")
                                   return@ensureUsePay
                               }
                               // No extras are passed here. The chosen file stays in
                               // MyApplication.pickedFile and the language stays in languageCode.
                               EditOutlineActivity.startIntent(requireActivity())
                           } else {
                               // Maps the tab index to its input field. An index other than 0 or 1
                               // gives an empty string, which is still sent to the censor.
                               MyApplication.getInstance().inputText =
                                   when (MyApplication.getInstance().tabIndex) {
                                       0 -> viewBinding.etTopic.text.toString()
                                       1 -> viewBinding.etContent.text.toString()
                                       else -> ""
                                   }
                               TextCensorHelper.checkText(
                                   context,
                                   MyApplication.getInstance().inputText,
                                   object : TextCensorHelper.TextCensorCallback {
                                       override fun onError(errorCode: Int, errorMsg: String?) {
                                           ToastUtils2.show(context, errorMsg)
                                       }

                                       override fun onSucceed(result: String?) {
                                           if (!StringUtils.isEmpty(result) && result == "合规") {
                                               EditOutlineActivity.startIntent(requireActivity())
                                           } else {
                                               ToastUtils2.show(context, "输入内容不合规，请重试")
                                           }
                                       }
                                   })
                           }
                       }
                   }


                    return@setOnClickListener
                }
            }
        }
        // Shown only on tab 0 by selectTab. It has its own copy of the login, quota and censor
        // flow.
        viewBinding.tvGenerateTopic.setOnClickListener {
            // Same login gate as tvGenerate. This button is visible only on tab 0, so tabIndex
            // is 0 here.
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                val dialog = PublicDialog.newInstance(7)
                dialog.setCallBack { value: String? ->
                    if (CommonUtils.isOneKeyLogin()) {
                        if (null == oneKeyLoginUtils) {
                            oneKeyLoginUtils = OneKeyLoginHelper()
                        }
                        oneKeyLoginUtils?.oneKeyLogin(requireActivity())
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }
                }
                dialog.show(childFragmentManager, "PublicDialog")
                return@setOnClickListener
            } else {
                /** 0文本 */
                if (MyApplication.getInstance().tabIndex == 0 && TextUtils.isEmpty(
                        viewBinding.etTopic.text.toString().trim().toString()
                    )
                ) {
                    // Rejects a topic that is empty or only whitespace before any quota or pay
                    // step runs.
                    ToastUtils2.show(requireActivity(), "请输入正确的文本")
                    return@setOnClickListener
                } else {
                    getAiUseCount(requireActivity()){
                        ensureUsePay(requireActivity()){
                            // Uses the same index mapping as tvGenerate. With tabIndex 0 this
                            // stores the untrimmed topic text.
                            MyApplication.getInstance().inputText =
                                when (MyApplication.getInstance().tabIndex) {
                                    0 -> viewBinding.etTopic.text.toString()
                                    1 -> viewBinding.etContent.text.toString()
                                    else -> ""
                                }
                            // Uses the same censor rule as the text tab: only the result "合规"
                            // opens EditOutlineActivity.
                            TextCensorHelper.checkText(
                                context,
                                MyApplication.getInstance().inputText,
                                object : TextCensorHelper.TextCensorCallback {
                                    override fun onError(errorCode: Int, errorMsg: String?) {
                                        ToastUtils2.show(context, errorMsg)
                                    }

                                    override fun onSucceed(result: String?) {
                                        if (!StringUtils.isEmpty(result) && result == "合规") {
                                            EditOutlineActivity.startIntent(requireActivity())
                                        } else {
                                            ToastUtils2.show(context, "输入内容不合规，请重试")
                                        }
                                    }
                                })
                        }
                    }

                    return@setOnClickListener
                }
            }
        }
        // Opens the language dialog for whichever tab is current. The choice is applied through
        // the callback below.
        viewBinding.layoutSelectLanguage.setOnClickListener {
            // The callback value is parsed as an index into languageCodes. A value outside 0..8 throws.
            val img = DialogImg333.create()
            img.setCallBack {
                // DialogImg333 has already stored the index under the current tab (tabIndex), so
                // selectTab shows this choice again when the user comes back to the tab.
                MyApplication.getInstance().languageCode = languageCodes[Integer.valueOf(it)]
                // The label is looked up with the same parsed index as the code, so the visible
                // name and languageCode stay in step.
                viewBinding.tvLanguage.text = MyApplication.getInstance().getLanguageName(Integer.valueOf(it))
            }
            img.show(childFragmentManager, "dialgimg")
        }
        // Only afterTextChanged does work. The other two callbacks are left empty.
        viewBinding.etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Shows the clear button only while the topic field has at least one character.
                viewBinding.ivClearTopic.visibility = if (s.length == 0) View.GONE else View.VISIBLE
            }
        })
        viewBinding.ivClearTopic.setOnClickListener { viewBinding.etTopic.setText("") }
        // Each example chip replaces the topic with a string resource. The setText call fires the
        // watcher above, so the clear button appears.
        viewBinding.tvTopicExample1.setOnClickListener { viewBinding.etTopic.setText(getString(R.string.sjrjcpxmjsfas)) }
        viewBinding.tvTopicExample2.setOnClickListener { viewBinding.etTopic.setText(getString(R.string.msldspxsyxfa)) }
        viewBinding.tvTopicExample3.setOnClickListener { viewBinding.etTopic.setText(getString(R.string.dxscyjhs)) }
        viewBinding.tvTopicExample4.setOnClickListener { viewBinding.etTopic.setText(getString(R.string.xyjsjxhhzszbg)) }
        viewBinding.tvTopicExample5.setOnClickListener { viewBinding.etTopic.setText(getString(R.string.zmtsdgrfzgh)) }
        viewBinding.tvTopicExample6.setOnClickListener { viewBinding.etTopic.setText(getString(R.string.jtndxfcbzjfx)) }
        // watcher is a property initialized when the fragment is constructed, so it is already set
        // when initData runs.
        viewBinding.etContent.addTextChangedListener(watcher)
        // Sets the starting counter. The span covers only index 0..1, which greys the leading "0",
        // the same styling the watcher uses at length 0.
        val sp = SpannableString("0/5000")
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#A7ADB8")),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding.tvContentCount.setText(sp)
        // Clearing fires the content watcher, which resets the counter to the greyed "0/5000".
        viewBinding.ivClearContent.setOnClickListener { viewBinding.etContent.setText("") }
        viewBinding.ivClearTranslate.setOnClickListener { viewBinding.etTranslate.setText("") }
        //帮助
        viewBinding.tvHelp.setOnClickListener {
            HowToUseActivity.startIntent(requireActivity())
        }
        viewBinding.tvTranslateExample.setOnClickListener {
            viewBinding.etTranslate.setText(getString(R.string.dgsl))
        }
        // While a finger is down or moving, the parent is asked not to intercept, so this
        // multi-line field can scroll inside a scrolling parent. ACTION_UP releases that request.
        // Returning false leaves normal EditText handling in place.
        viewBinding.etTranslate.setOnTouchListener { v: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Gives etContent the same touch handling as etTranslate.
        viewBinding.etContent.setOnTouchListener { v: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // Acts only while the upload prompt is visible, that is, while no file is picked. After a
        // pick, taps do nothing until ivDeleteFile restores the prompt.
        viewBinding.layoutFile.setOnClickListener {
            if (viewBinding.ivUploadFile.visibility == View.VISIBLE) {
                // On R and above, the app needs all-files access: with it, the picker opens at
                // once; without it, a dialog leads to settings. Below R, the runtime storage
                // permissions are requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        startActivityForResult(
                            Intent(
                                requireActivity(),
                                PictureAllActivity::class.java
                            ), 512
                        )
                    } else {
                        try {
                            // The dialog's callback opens this app's own all-files access page,
                            // using the "package:" URI. It goes through allFilesAccessLauncher so
                            // that the permission is checked again on return.
                            val dialog = PublicDialog.newInstance(24);
                            dialog.setCallBack {
                                val intent =
                                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                val uri: Uri = Uri.parse("package:" + requireActivity().packageName)
                                intent.data = uri
                                allFilesAccessLauncher.launch(intent)
                            }
                            dialog.show(childFragmentManager, "dialog13");
                        } catch (e: Exception) {
                            // If building or showing the dialog throws, this falls back to the
                            // general all-files settings list. Because it uses plain
                            // startActivity, the picker does not open on return.
                            val intent = Intent()
                            intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                            startActivity(intent)
                        }
                    }
                } else {
                    // Below R, the picker opens only from onConsent. The text argument is the
                    // reason shown for the storage request.
                    PermissionHelper.request(
                        requireActivity(),
                        "存储权限，用于浏览本地图片",
                        PermissionHelper.STORAGE_PERMISSIONS,
                        object : PermissionHelper.PermissionCallback {
                            override fun onConsent() {
                                startActivityForResult(
                                    Intent(
                                        requireActivity(),
                                        PictureAllActivity::class.java
                                    ), 512
                                )
                            }

                            // A refusal leaves the upload prompt as it was.
                            override fun onReject() {
                            }
                        })
                }
            }
        }
        // Global state is reset before selectTab(0), which reads topicLanguageIndex (now 0) to set
        // languageCode back to "cn".
        MyApplication.getInstance().isTranslateTab = false
        MyApplication.getInstance().isFileTab = false
        MyApplication.getInstance().pickedFile = null
        MyApplication.getInstance().tabIndex = 0
        MyApplication.getInstance().topicLanguageIndex = 0
        MyApplication.getInstance().textLanguageIndex = 0
        MyApplication.getInstance().fileLanguageIndex = 0
        MyApplication.getInstance().translateLanguageIndex = 0
        MyApplication.getInstance().languageCode = "cn"
        selectTab(0)
    }

    /**
     * Runs on the main thread because it writes to views. It receives events only while the
     * subscription is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun events(eventRefresh: EventRefresh) {
        // Only the two finish events are handled. Any other EventRefresh path is ignored.
        if (eventRefresh.path == EventRefresh.EVENTREFRESH24_FINISH
            || eventRefresh.path == EventRefresh.EVENTREFRESH29FINISH
        ) {
            viewBinding.etContent.setText("")
            viewBinding.etTranslate.setText("")
            viewBinding.etTopic.setText("")
            // The picked file is cleared only if the file tab is current. On any other tab,
            // pickedFile survives the reset.
            if (MyApplication.getInstance().tabIndex == 2) {
                clearFileView()
            }
        }
    }

    /**
     * Reverses the view swap made in onActivityResult and drops the singleton's file. The icon
     * image is left as it was, but it is hidden.
     */
    private fun clearFileView() {
        MyApplication.getInstance().pickedFile = null
        viewBinding.ivUploadFile.visibility = View.VISIBLE
        viewBinding.tvUploadFile.visibility = View.VISIBLE
        viewBinding.ivFileIcon.visibility = View.GONE
        viewBinding.ivDeleteFile.visibility = View.GONE
        viewBinding.tvFileName.visibility = View.GONE
    }

    /**
     * Caps etContent at 5000 characters and keeps the counter in tvContentCount up to date.
     */
    var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (s.length > 5000) {
                // Changing the Editable inside afterTextChanged fires the watchers again. For
                // example, pasting up to 5012 characters deletes 5000..5012, and the second pass
                // sees 5000 characters and shows "5000/5000".
                s.delete(5000, s.length)
            }
            val content = "" + s.length + "/5000"
            // At length 0 the leading "0" is greyed, matching the starting counter. Any other
            // length shows plain text with no span.
            if (s.length == 0) {
                val sp = SpannableString(content)
                sp.setSpan(
                    ForegroundColorSpan(Color.parseColor("#A7ADB8")),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                viewBinding.tvContentCount.text = sp
            } else {
                viewBinding.tvContentCount.text = content
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 512) {
            if (resultCode == Activity.RESULT_OK) {
                // Expects PictureAllActivity to return a list under "ResultPickVideo". Only the
                // first entry is used. A result other than RESULT_OK leaves all state unchanged.
                mList = data!!.getParcelableArrayListExtra<NormalFile>("ResultPickVideo") as ArrayList<NormalFile>
                imagePath = mList[0].path
                // This is the value the file-tab generate branch checks before it opens the
                // editor.
                MyApplication.getInstance().pickedFile = File(imagePath!!)
                // Hides the upload prompt and shows the file row, the reverse of clearFileView.
                // This also makes later taps on layoutFile do nothing.
                viewBinding.ivUploadFile.visibility = View.GONE
                viewBinding.tvUploadFile.visibility = View.GONE
                viewBinding.ivFileIcon.visibility = View.VISIBLE
                viewBinding.ivDeleteFile.visibility = View.VISIBLE
                viewBinding.tvFileName.visibility = View.VISIBLE
                viewBinding.tvFileName.setText(MyApplication.getInstance().pickedFile!!.name)
                // A result of 0 skips setImageResource, so ivFileIcon keeps its current image.
                val iconRes = CommonUtils.getFileIcon(MyApplication.getInstance().pickedFile!!.name)
                if (iconRes != 0) {
                    viewBinding.ivFileIcon.setImageResource(iconRes)
                }
                // Logs the picked file's absolute path and name under the tag "url".
                Log.e(
                    "url",
                    "filename= " + MyApplication.getInstance().pickedFile!!.absolutePath
                        .toString() + "    " + MyApplication.getInstance().pickedFile!!.name
                )
            }
        }
    }

    /**
     * Valid tagId values are 0..3: topic, text, file, translate. Besides colours and visibility,
     * this sets tabIndex and the isTranslateTab and isFileTab flags that the generate handlers branch
     * on. Any other value leaves every tab unselected and clears both flags.
     */
    fun selectTab(tagId: Int) {
        // Stored before anything else, so the language dialog and the generate handlers see the
        // new tab index.
        MyApplication.getInstance().tabIndex = tagId
        // The selected tab uses the plain images, and every other tab uses the images ending in
        // _nn.
        viewBinding.ivTab1.setImageResource(if ((tagId == 0)) R.mipmap.maintab_1 else R.mipmap.maintab_1_nn)
        viewBinding.ivTab2.setImageResource(if ((tagId == 1)) R.mipmap.maintab_2 else R.mipmap.maintab_2_nn)
        viewBinding.ivTab3.setImageResource(if ((tagId == 2)) R.mipmap.maintab_3 else R.mipmap.maintab_3_nn)
        viewBinding.ivTab4.setImageResource(if ((tagId == 3)) R.mipmap.maintab_4 else R.mipmap.maintab_4_nn)
        // The backgrounds swap between two resources: maintab_1_root for the selected tab and
        // maintab_2_root for the rest.
        viewBinding.layoutTab1.setBackgroundResource(if ((tagId == 0)) R.mipmap.maintab_1_root else R.mipmap.maintab_2_root)
        viewBinding.layoutTab2.setBackgroundResource(if ((tagId == 1)) R.mipmap.maintab_1_root else R.mipmap.maintab_2_root)
        viewBinding.layoutTab3.setBackgroundResource(if ((tagId == 2)) R.mipmap.maintab_1_root else R.mipmap.maintab_2_root)
        viewBinding.layoutTab4.setBackgroundResource(if ((tagId == 3)) R.mipmap.maintab_1_root else R.mipmap.maintab_2_root)
        viewBinding.tvTab1.setTextColor(if (tagId == 0) Color.parseColor("#ffffff") else Color.parseColor("#333333"))
        viewBinding.tvTab2.setTextColor(if (tagId == 1) Color.parseColor("#ffffff") else Color.parseColor("#333333"))
        viewBinding.tvTab3.setTextColor(if (tagId == 2) Color.parseColor("#ffffff") else Color.parseColor("#333333"))
        viewBinding.tvTab4.setTextColor(if (tagId == 3) Color.parseColor("#ffffff") else Color.parseColor("#333333"))
        // The topic tab has its own generate button. The other three tabs share tvGenerate.
        viewBinding.tvGenerateTopic.visibility = if (tagId == 0) View.VISIBLE else View.GONE
        viewBinding.tvGenerate.visibility = if (tagId == 1 || tagId == 2 || tagId == 3) View.VISIBLE else View.GONE
        // Each input area, and its example or help link, is visible only on the tab that owns it.
        viewBinding.layoutContentTip.visibility = if (tagId == 1) View.VISIBLE else View.GONE
        viewBinding.layoutTopic.visibility = if (tagId == 0)  View.VISIBLE else View.GONE
        viewBinding.layoutContent.visibility = if (tagId == 1) View.VISIBLE else View.GONE
        viewBinding.tvTopicExamples.visibility = if (tagId == 0) View.VISIBLE else View.GONE
        viewBinding.layoutTopicExamples.visibility = if (tagId == 0)  View.VISIBLE else View.GONE
        viewBinding.layoutFile.visibility = if (tagId == 2) View.VISIBLE else View.GONE
        viewBinding.layoutTranslate.visibility = if (tagId == 3) View.VISIBLE else View.GONE
        viewBinding.tvTranslateExample.visibility = if (tagId == 3) View.VISIBLE else View.GONE
        viewBinding.tvHelp.visibility = if (tagId == 3) View.VISIBLE else View.GONE

        when (tagId) {
            0 -> {
                // currentTitle is "topic" here, and "text" on both the text tab and the translate
                // tab.
                MyApplication.getInstance().currentTitle = "topic"
                MyApplication.getInstance().isTranslateTab = false
                MyApplication.getInstance().isFileTab = false
                // Each tab keeps its own language index. That index must lie in 0..8 for languageCodes
                // and the label lookup.
                MyApplication.getInstance().languageCode = languageCodes[MyApplication.getInstance().topicLanguageIndex]
                viewBinding.tvLanguage.setText(MyApplication.getInstance().getLanguageName(MyApplication.getInstance().topicLanguageIndex))
                viewBinding.layoutLanguage.visibility = View.VISIBLE
            }
            1 -> {
                MyApplication.getInstance().currentTitle = "text"
                MyApplication.getInstance().isTranslateTab = false
                MyApplication.getInstance().isFileTab = false
                // Uses the text tab's own saved language index, so a choice made on another tab
                // does not carry over.
                MyApplication.getInstance().languageCode = languageCodes[MyApplication.getInstance().textLanguageIndex]
                viewBinding.tvLanguage.setText(MyApplication.getInstance().getLanguageName(MyApplication.getInstance().textLanguageIndex))
                viewBinding.layoutLanguage.visibility = View.VISIBLE
            }
            2 -> {
                MyApplication.getInstance().isTranslateTab = false
                MyApplication.getInstance().isFileTab = true
                MyApplication.getInstance().languageCode = languageCodes[MyApplication.getInstance().fileLanguageIndex]
                viewBinding.tvLanguage.setText(MyApplication.getInstance().getLanguageName(MyApplication.getInstance().fileLanguageIndex))
                // The language picker is hidden on the file tab, but languageCode is still set
                // from fileLanguageIndex.
                viewBinding.layoutLanguage.visibility = View.GONE
            }
            3 -> {
                MyApplication.getInstance().currentTitle = "text"
                MyApplication.getInstance().isTranslateTab = true
                MyApplication.getInstance().isFileTab = false
                // Reads the translate tab's language index. An index outside 0..8 would throw from
                // languageCodes.
                MyApplication.getInstance().languageCode = languageCodes[MyApplication.getInstance().translateLanguageIndex]
                viewBinding.tvLanguage.setText(MyApplication.getInstance().getLanguageName(MyApplication.getInstance().translateLanguageIndex))
                viewBinding.layoutLanguage.visibility = View.VISIBLE
            }
            else -> {
                // Any index outside 0..3 also leaves languageCode and the language label
                // unchanged.
                MyApplication.getInstance().isTranslateTab = false
                MyApplication.getInstance().isFileTab = false
            }
        }
    }


    /**
     * Only calls super and does no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
