/*
 * Helpers are exposed through @JvmStatic for Java callers and keep no state of their own; they
 * read SharedPreferences, CacheUtils and system services. The history pair reads and writes one
 * JSON list per user name from CacheUtils, so both must see the same signed-in user. The popup
 * helpers share a rule: showPopup stores the PopupWindow in the content view's tag, and every item
 * listener reads it back to dismiss the popup before running its action.
 */
package com.cynemex.ai31_version2.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.cynemex.ai31_version2.MyApplication
import com.cynemex.ai31_version2.entity.PPTBean
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.ui.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hcbai.pptzizhuo.R
import login.OneKeyLoginHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

object CommonUtils {

    /**
     * The user name is appended to HISTORY_KEY, so user u1 gets the key historyu1 in this one
     * file.
     */
    private const val HISTORY_PREFS = "ppt_history"
    private const val HISTORY_KEY = "history"

    /** One-key (carrier) login is usable. */
    @JvmStatic
    fun isOneKeyLogin(): Boolean = OneKeyLoginHelper.isAvailable()

    /** The stored session came from a token login: no password, but a refresh token. */
    @JvmStatic
    fun isTokenLogin(): Boolean {
        // A stored password means a password login and ends the check; only a null or empty
        // password goes on to look for a refresh token.
        if (!TextUtils.isEmpty(CacheUtils.getUserPassword().password)) return false
        val loginData = CacheUtils.getLoginData() ?: return false
        return !TextUtils.isEmpty(loginData.encryptedRefreshToken)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no network, and comparing with true turns that null into
        // false.
        return cm.activeNetworkInfo?.isConnected == true
    }

    private fun fileDir(context: Context): File {
        // Uses internal storage when getExternalFilesDir returns null; mkdirs creates the folder
        // in either case.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        dir.mkdirs()
        return dir
    }

    /** A file (not yet created) named after the title, e.g. "周报_20240101120000.txt". */
    @JvmStatic
    fun createExportFile(context: Context, ext: String, title: String): File {
        // The timestamp is in whole seconds, so two exports of the same title within one second
        // get the same name.
        val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        return File(fileDir(context), title + "_" + time + ext)
    }

    /**
     * The millisecond clock goes between prefix and ext, e.g. tmp_<millis>.png; ext must carry its
     * own dot.
     */
    @JvmStatic
    fun createTempFile(context: Context, ext: String, prefix: String): File =
        File(fileDir(context), prefix + System.currentTimeMillis() + ext)

    /** Drawable (or mipmap) id by name, 0 when there is none. */
    @JvmStatic
    fun getImageRes(context: Context, name: String): Int {
        // drawable is searched first and mipmap only on a miss, so a name present in both resolves
        // to the drawable.
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) id else context.resources.getIdentifier(name, "mipmap", context.packageName)
    }

    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /** Icon for a picked document by its extension, 0 for none. */
    @JvmStatic
    fun getFileIcon(fileName: String): Int {
        // An empty string stands in when there is no dot, and Locale.ROOT lowercasing makes
        // Report.PDF map to the pdf icon on any device language.
        return when (fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "pdf" -> R.mipmap.file_icon_pdf
            "doc", "docx" -> R.mipmap.file_icon_doc
            "txt", "md" -> R.mipmap.file_icon_txt
            "ppt", "pptx" -> R.mipmap.file_icon_ppt
            else -> 0
        }
    }

    /** The signed-in user's PPT history, oldest first (one store for the history tab and the result screen). */
    @JvmStatic
    fun getHistoryList(): LinkedList<PPTBean> {
        // The key depends on the current user, so switching accounts switches history; a missing
        // key gives a new empty list.
        val json = MyApplication.getInstance().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE)
            .getString(HISTORY_KEY + CacheUtils.getUserPassword().userName, null) ?: return LinkedList()
        // Gson yields null for JSON such as the literal null, which also becomes an empty list.
        return Gson().fromJson(json, object : TypeToken<LinkedList<PPTBean>>() {}.type) ?: LinkedList()
    }

    @JvmStatic
    fun saveHistoryList(list: List<PPTBean>?) {
        // A null list is written as an empty JSON array and replaces the user's saved history.
        MyApplication.getInstance().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit()
            .putString(HISTORY_KEY + CacheUtils.getUserPassword().userName, Gson().toJson(list ?: LinkedList<PPTBean>())).apply()
    }

    @JvmStatic
    fun isWeChatInstalled(context: Context): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // throw is the not-installed answer.
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Text for a same-day time: "刚刚", "N分钟前" or "今天 HH:mm". */
    @JvmStatic
    fun getTimeText(time: Long, hhmm: String): String {
        // With a time 150000 ms ago the minutes round down to 2; a future time gives a negative
        // diff and falls into the first branch.
        val diff = System.currentTimeMillis() - time
        return when {
            diff < 60_000 -> "刚刚"
            diff < 3_600_000 -> "${diff / 60_000}分钟前"
            else -> "今天 $hhmm"
        }
    }

    private fun showPopup(view: View, anchor: View) {
        // focusable true lets the popup take touches and the back key, and isOutsideTouchable lets
        // a tap outside dismiss it.
        val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        view.tag = popup
        popup.showAsDropDown(anchor)
    }

    /**
     * The popup is closed before action runs; this needs showPopup to have stored the window in
     * the view's tag first.
     */
    private fun item(view: View, id: Int, action: () -> Unit) {
        view.findViewById<View>(id).setOnClickListener {
            (view.tag as PopupWindow).dismiss()
            action()
        }
    }

    /** Chapter-row menu: 编辑 (1), 添加小节 (12), 删除章节 (14); position is the chapter index. */
    @JvmStatic
    fun showChapterPopup(
        anchor: ImageView, context: Context, inflater: LayoutInflater, position: Int,
        listener: BaseActivity.ChapterActionListener
    ) {
        val view = inflater.inflate(R.layout.pop_chapter_item, null)
        // The second onAction argument is 0 here and -1 in showChapterMenu, and the third is the
        // action code.
        item(view, R.id.tvChapterEdit) { listener.onAction(position, 0, 1) }
        item(view, R.id.tvChapterAddSection) { listener.onAction(position, 0, 12) }
        item(view, R.id.tvChapterDelete) { listener.onAction(position, 0, 14) }
        showPopup(view, anchor)
    }

    /** Title / subtitle menu: 编辑 (1); position is -1 (title) or -2 (subtitle). */
    @JvmStatic
    fun showChapterMenu(
        anchor: View, activity: Activity, inflater: LayoutInflater, position: Int,
        listener: BaseActivity.ChapterActionListener
    ) {
        val view = inflater.inflate(R.layout.pop_chapter_title, null)
        item(view, R.id.tvTitleEdit) { listener.onAction(position, -1, 1) }
        showPopup(view, anchor)
    }

    /** True when the content holds any word of the comma-separated list. */
    @JvmStatic
    fun containsBlackWords(content: String, blackWords: String): Boolean {
        // Splits on both ASCII and full-width commas and skips entries blank after trimming, so a,
        // ,b checks a and b; matching is a case-sensitive substring test.
        return blackWords.split(',', '，').map { it.trim() }.any { it.isNotEmpty() && content.contains(it) }
    }
}
