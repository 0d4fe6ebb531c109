/*
 * Lists the cached user's creation records from the local database in a RecyclerView and shows an
 * empty label when there are none. init wires the adapter and loads once. Each
 * RefreshHistoryEventBus posted while the screen exists reloads the list, because isUserEvent
 * makes BaseActivity register it with EventBus.
 */
package com.cynemex.ai31_version2.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynemex.ai31_version2.database.DatabaseSingle
import com.cynemex.ai31_version2.database.entity.CreationRecordInfo
import com.cynemex.ai31_version2.databinding.ActivityHistoryRecordBinding
import com.cynemex.ai31_version2.entity.RefreshHistoryEventBus
import com.cynemex.ai31_version2.net.CacheUtils
import com.hcbai.pptzizhuo.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The signed-in user's AI writing records, newest first. */
class HistoryRecordActivity : BaseActivity<ActivityHistoryRecordBinding>() {

    private val adapter = object : BaseQuickAdapter<CreationRecordInfo, BaseViewHolder>(R.layout.adapter_history_record) {
        override fun convert(holder: BaseViewHolder, item: CreationRecordInfo) {
            holder.setText(R.id.tvTitle, item.title)
            // item.time is epoch milliseconds shown in the device locale and time zone, e.g. 0
            // shows the first minute of 1970 in UTC.
            holder.setText(R.id.tvTime, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.time)))
            holder.setText(R.id.tvSendData, item.sendData)
            holder.setText(R.id.tvResult, item.result)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_history_record

    override fun isUserEvent(): Boolean = true

    override fun init() {
        getCustomTitle("创作记录")
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        load()
    }

    private fun load() {
        // The user name is read once before the query, so records are filtered by whoever was
        // signed in when the load started.
        val userName = CacheUtils.getUserPassword().userName
        // Runs in lifecycleScope, so a load still running when the screen is destroyed is
        // cancelled.
        lifecycleScope.launch {
            val list = DatabaseSingle.getInstance().db.creationRecordInfoDao().getByUser(userName)
            adapter.setList(list)
            // Set in the same block as the list, so the label matches the records just shown.
            viewBinding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Delivered on the main thread, so load can touch the views directly; each event starts a new
     * load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: RefreshHistoryEventBus) {
        load()
    }
}
