/*
 * Each filter row is a horizontal list of plain TextViews built by setRow, which reaches its own
 * selection field through a getter and a setter lambda. That way one adapter template serves all
 * three rows. net turns the current indices into filter strings, where index 0 means no filter. It
 * signs the request with the configured app id, secret and a seconds timestamp, and hands the
 * parsed list to the caller's ISTYLEUTILS.
 */
package com.cynemex.ai31_version2.util

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.SignUtil
import com.cynemex.ai31_version2.MyApplication
import com.cynemex.ai31_version2.net.AppExecutors
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.ServerConfig
import com.cynemex.ai31_version2.net.common.dto.ThemeDto
import com.cynemex.ai31_version2.net.constants.SysConfigEnum
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * The three template filter rows (style / colour / industry) and the template list call. The first
 * entry of each row is MyApplication's "all" label; a tap stores the index in this screen's own
 * selection (MyApplication's selections hold the Create tab's languages) and calls callBack.callback().
 */
class StyleNetUtils(
    styleView: RecyclerView,
    colorView: RecyclerView,
    industryView: RecyclerView,
    private val fragmentManager: FragmentManager,
    private val callBack: IStyleNetUtilsCallBack
) {
    private val app = MyApplication.getInstance()
    /**
     * Order matters: net sends the label at the chosen index, so index 0 must stay the all entry
     * that maps to no filter.
     */
    private val styles = listOf(app.allStyleLabel, "简约", "商务", "科技", "卡通", "中国风")
    private val colors = listOf(app.allColorLabel, "蓝色", "红色", "绿色", "紫色", "橙色")
    private val industries = listOf(app.allIndustryLabel, "教育培训", "金融", "互联网", "医疗健康", "政务")
    /**
     * All three start at 0, so a net call before any tap sends no filters.
     */
    private var styleSelection = 0
    private var colorSelection = 0
    private var industrySelection = 0

    init {
        // The lambdas let the shared adapter read and write this row's field without knowing which
        // row it is.
        setRow(styleView, styles, { styleSelection }) { styleSelection = it }
        setRow(colorView, colors, { colorSelection }) { colorSelection = it }
        setRow(industryView, industries, { industrySelection }) { industrySelection = it }
    }

    private fun setRow(view: RecyclerView, labels: List<String>, selected: () -> Int, select: (Int) -> Unit) {
        view.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        view.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val tv = TextView(parent.context)
                // Padding values are raw pixels, not dp.
                tv.setPadding(24, 12, 24, 12)
                return object : RecyclerView.ViewHolder(tv) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tv = holder.itemView as TextView
                tv.text = labels[position]
                // selected() is asked afresh on every bind, so after notifyDataSetChanged only the
                // new choice is coloured.
                tv.setTextColor(if (position == selected()) Color.parseColor("#00A8F4") else Color.parseColor("#666666"))
                tv.setOnClickListener {
                    select(position)
                    notifyDataSetChanged()
                    // Runs after the field is updated, so a net call made from the callback
                    // already sees the new selection.
                    callBack.callback()
                }
            }

            override fun getItemCount() = labels.size
        }
    }

    /** Loads the templates that match the selections; callBack gets null on failure (on a worker thread). */
    fun net(back: ISTYLEUTILS) {
        // The labels are read on the calling thread before the worker starts, so later taps do not
        // change this request; e.g. colorSelection 2 sends 红色.
        val style = if (styleSelection == 0) "" else styles[styleSelection]
        val color = if (colorSelection == 0) "" else colors[colorSelection]
        val industry = if (industrySelection == 0) "" else industries[industrySelection]
        AppExecutors.runNetworkIO {
            var list: List<ThemeDto>? = null
            try {
                // Whole seconds; the same value goes to the signer and into the request.
                val ts = System.currentTimeMillis() / 1000
                val appId = CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.keyName, "")
                val sign = SignUtil().sign(appId, CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.keyName, ""), ts)
                val str = ApiClient(ServerConfig.baseUrl()).themeList(appId, ts.toString(), sign, style, color, industry)
                val answer = JsonParser.parseString(str).asJsonObject
                // Only code 0 is parsed; any other code leaves list null.
                if (answer.get("code").asInt == 0) {
                    list = Gson().fromJson(answer.get("data"), object : TypeToken<List<ThemeDto>>() {}.type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A non-zero code and a caught exception both arrive here as null, so the caller
            // cannot tell them apart.
            back.callBack(list)
        }
    }

    interface IStyleNetUtilsCallBack {
        fun callback()
    }

    interface ISTYLEUTILS {
        fun callBack(dtos: List<ThemeDto>?)
    }
}
