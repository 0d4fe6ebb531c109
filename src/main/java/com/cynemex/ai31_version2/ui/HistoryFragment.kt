/*
 * Shows the stored PPT history as a list, newest first, and lets each row either open or share its
 * file or delete the entry. Tapping a row's export or delete button stores the item in mBean and
 * the action in mTag (1 export, 0 delete), then calls export() once read and write permission is
 * granted. For export, a file that was already downloaded and still exists is opened directly;
 * otherwise a temp file is created and PptDownloadTask downloads into it. onRefresh then handles
 * the outcome: it records the path in both the adapter data and the saved history and opens the
 * file. Delete removes the matching entry from the saved list and redraws the list or the empty
 * state.
 */
package com.cynemex.ai31_version2.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.databinding.FragmentHistoryBinding
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.entity.EventRefresh
import com.cynemex.ai31_version2.entity.PPTBean
import com.cynemex.ai31_version2.ext.ensureWriteAndReadPermission
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.constants.FeatureEnum
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.DateUtils
import com.cynemex.ai31_version2.util.FileOpenUtils
import com.cynemex.ai31_version2.util.ImageLoadUtils
import com.cynemex.ai31_version2.util.PptDownloadTask
import com.cynemex.ai31_version2.util.ToastUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Date

class HistoryFragment : BaseFragment<FragmentHistoryBinding>() {

    /**
     * True only between onResume and onPause, so only a visible fragment reacts to download
     * events.
     */
    private var mOnResume = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: EventRefresh?) {
        try {
            if (mOnResume) {
                // EVENTREFRESH26 is handled as success and EVENTREFRESH25 as failure; any other
                // path is ignored.
                if (event!!.path.equals(EventRefresh.EVENTREFRESH26)) {
                    hideLoadDialog()
                    // The adapter's in-memory rows and the persisted history are updated
                    // separately, so both show the downloaded path without reloading.
                    historyAdapter.data.forEach {
                        if (it.pptUrl == mBean!!.pptUrl) {
                            it.downFilePath = file!!.absolutePath
                        }
                    }
                    val historyList = CommonUtils.getHistoryList()
                    historyList.forEach {
                        if (it.pptUrl == mBean!!.pptUrl) {
                            it.downFilePath = file!!.absolutePath
                            CommonUtils.saveHistoryList(historyList)
                        }
                    }
                    // Only an export (mTag 1) opens the file, using the PowerPoint MIME type.
                    if (mTag == 1) {
                        FileOpenUtils.openFile(requireActivity(), file, "application/vnd.ms-powerpoint")
                    }
                } else if (EventRefresh.EVENTREFRESH25 == event.path) {
                    // The toast reads "PPT download failed".
                    ToastUtils2.show(requireActivity(), "下载PPT失败")
                    hideLoadDialog()
                }
            }
        } catch (e: Exception) {
            // Hiding the dialog here stops the loading spinner from staying up when mBean or file
            // is null or the update fails.
            e.printStackTrace()
            hideLoadDialog()
        }

    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Created once per fragment instance and attached to the RecyclerView in initData.
     */
    private val historyAdapter: HistoryFragment.RecyclerAdapterInner =
        RecyclerAdapterInner(R.layout.adapter_ppt_history)

    /**
     * Set by export() before the download starts and read in onRefresh, so it must not be cleared
     * while a download is pending.
     */
    private var file: File? = null
    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_history
    }

    override fun initData() {
        super.initData()
        viewBinding.recyclerView.layoutManager =
            LinearLayoutManager(requireActivity())
        viewBinding.recyclerView.adapter = historyAdapter
    }

    companion object {
        @JvmStatic
        fun newFragments(): HistoryFragment {
            return HistoryFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        mOnResume = false
    }

    override fun onResume() {
        super.onResume()
        try {
            mOnResume = true
            TextUtils.isEmpty(CacheUtils.getUserPassword().userName)

            CacheUtils.canUse(FeatureEnum.AI_TOOL)
            // With no stored user name, the empty layout is shown even if history exists.
            if (!TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                var list = CommonUtils.getHistoryList()
                if (list != null && list.size > 0) {
                    // Reversed so the most recently saved entry is on top; a saved list A, B, C
                    // shows as C, B, A.
                    historyAdapter.setList(list.reversed())
                    viewBinding.recyclerView.visibility = View.VISIBLE
                    viewBinding.notDateLayout.visibility = View.GONE
                } else {
                    viewBinding.recyclerView.visibility = View.GONE
                    viewBinding.notDateLayout.visibility = View.VISIBLE
                }
            } else {
                viewBinding.recyclerView.visibility = View.GONE
                viewBinding.notDateLayout.visibility = View.VISIBLE
            }


        } catch (e: Exception) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var mBean: PPTBean? = null
    private var mTag: Int = 0
    /**
     * Acts on mBean and mTag, which the row click handlers set first; calling it before any row
     * click would fail at mBean!!.
     */
    fun export() {
        if (mTag == 1) {
            if (!CommonUtils.isWeChatInstalled(requireActivity())) {
                // The toast reads "WeChat is not installed"; export stops here without
                // downloading.
                ToastUtils2.show(requireActivity(), "未安装微信")
                return
            }
            // Reuses a previous download: if the stored path still points to an existing file, it
            // is opened and no new download starts.
            if (!TextUtils.isEmpty(mBean!!.downFilePath) && File(mBean!!.downFilePath).exists()) {
                FileOpenUtils.openFile(
                    requireActivity(),
                    File(mBean!!.downFilePath), "application/vnd.ms-powerpoint"
                )
                return
            }
            // Kept in a field so onRefresh can read the path once the download finishes.
            file = CommonUtils.createTempFile(requireActivity(), ".ppt", "PPT__")
            // onRefresh reads file and mBean when the EVENTREFRESH26 event arrives, so both must
            // stay set until then.
            PptDownloadTask(requireActivity()).execute(mBean!!.pptUrl, file!!.absolutePath)
            // The dialog reads "Sharing..." and is hidden in onRefresh on success, failure or
            // error.
            showLoadDialog(false, "正在分享...")
        } else {
            val dialog = PublicDialog.newInstance(9)
            dialog.setCallBack {
                // The list is read again from storage rather than taken from the adapter, so the
                // saved copy is what gets changed.
                val historyList = CommonUtils.getHistoryList()
               for (item in historyList){
                   if (item.pptUrl == mBean!!.pptUrl) {
                       historyList.remove(item)
                       CommonUtils.saveHistoryList(historyList)
                       if (historyList.size > 0) {
                           historyAdapter.setList(historyList.reversed())
                           viewBinding.recyclerView.visibility = View.VISIBLE
                           viewBinding.notDateLayout.visibility = View.GONE
                       } else {
                           viewBinding.recyclerView.visibility = View.GONE
                           viewBinding.notDateLayout.visibility = View.VISIBLE
                       }
                       // The loop stops at the first match, so the list is not iterated again
                       // after it has been changed, and at most one entry is removed.
                       break
                   }
                }


            }
            dialog.show((requireActivity() as MainActivity).supportFragmentManager, "publicDialog9")
        }
    }

    inner class RecyclerAdapterInner(layoutResId: Int) :
        BaseQuickAdapter<PPTBean, BaseViewHolder>(layoutResId) {
        /**
         * The title falls back in order from title2 to title to the name of an existing local
         * file; if none applies, the title view is hidden.
         */
        override fun convert(holder: BaseViewHolder, item: PPTBean) {
            if (!TextUtils.isEmpty(item.title2)) {
                holder.setText(R.id.tvTitle, item.title2)
                holder.setGone(R.id.tvTitle, false)
            } else if (!TextUtils.isEmpty(item.title)) {
                holder.setText(R.id.tvTitle, item.title)
                holder.setGone(R.id.tvTitle, false)
            } else if (!TextUtils.isEmpty(item.localPath) && File(item.localPath).exists()) {
                holder.setText(R.id.tvTitle, File(item.localPath).name)
                holder.setGone(R.id.tvTitle, false)
            } else {
                holder.setGone(R.id.tvTitle, true)
            }
            holder.getView<LinearLayout>(R.id.rootSearchHistory).setOnClickListener {
                // Tapping the row opens the result screen for that item's pptUrl.
                PPTResultActivity.startIntent(requireActivity(), item.pptUrl)
            }
            ImageLoadUtils.loadImage(
                requireActivity(),
                item.coverUrl,
                holder.getView<ImageView>(R.id.imgSrc)
            )
            // Both timestamps are reduced to yyyy-MM-dd strings so isSameDay compares calendar
            // days, not exact times.
            var currentDate =
                DateUtils.formatDate(DateUtils.toDate(System.currentTimeMillis()), "yyyy-MM-dd")
            var history =
                DateUtils.formatDate(DateUtils.toDate(item.time), "yyyy-MM-dd")
            if (DateUtils.isSameDay(currentDate, history)) {
                // For today's items, getTimeText gets the raw time and its HH:mm text, e.g.
                // "09:05" for an entry saved at 09:05.
                holder.setText(
                    R.id.tvTime,
                    CommonUtils.getTimeText(
                        item.time,
                        DateUtils.formatDate(Date(item.time), "HH:mm")
                    )
                )
            } else {
                // Older items show month, day and time in MM-dd HH:mm form.
                holder.setText(
                    R.id.tvTime, DateUtils.formatDate(
                        DateUtils.toDate(item.time),
                        "MM-dd HH:mm"
                    )
                )
            }
            // Export button: mTag 1 makes export() open or download and share the file.
            holder.getView<TextView>(R.id.linExit).setOnClickListener {
                mBean = item
                mTag = 1
                ensureWriteAndReadPermission(this@HistoryFragment) {
                    export()
                }
            }
            // Delete button: mTag 0 makes export() show PublicDialog 9, whose callback removes the
            // entry.
            holder.getView<TextView>(R.id.linDelete).setOnClickListener {
                mBean = item
                mTag = 0
                ensureWriteAndReadPermission(this@HistoryFragment) {
                    export()
                }
            }
        }
    }

}
