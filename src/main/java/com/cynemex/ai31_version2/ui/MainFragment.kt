/*
 * Home page that opens the history screen and ten creation tools. Every onResume reloads all
 * CreationListInfo rows from the database into listcreationListInfo. Each tool tile maps to a
 * fixed row index and passes that row to CreationActivity. Opening history requires a saved user
 * name; without one, a PublicDialog is shown whose callback starts either one-key login or
 * LoginActivity.
 */
package com.cynemex.ai31_version2.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import login.OneKeyLoginHelper

import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.database.DatabaseSingle
import com.cynemex.ai31_version2.database.entity.CreationListInfo
import com.cynemex.ai31_version2.databinding.FragmentMainBinding
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.util.CommonUtils

import kotlinx.coroutines.launch

class MainFragment : BaseFragment<FragmentMainBinding>() {
    /**
     * Starts empty and is replaced as a whole by loads; its order is the order getAll returns,
     * which decides which row each tool tile opens.
     */
    var listcreationListInfo:List<CreationListInfo> = mutableListOf()
    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_main
    }

    override fun initData() {
        super.initData()
        viewBinding.layoutHistory.setOnClickListener {
            // An empty or null user name counts as logged out, so the login dialog is shown
            // instead of the history screen.
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                val publicDialog = PublicDialog.newInstance(7)
                publicDialog.setCallBack {
                    //进行登录
                    if (CommonUtils.isOneKeyLogin()) {
                        // The helper is created on first need and reused on later taps.
                        if (null == oneKeyLoginUtils) {
                            oneKeyLoginUtils = OneKeyLoginHelper()
                        }
                        oneKeyLoginUtils!!.oneKeyLogin(requireActivity())
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }
                }
                publicDialog.show(childFragmentManager, "PublicDialog")
                // Returning here skips the history launch below until the user has logged in.
                return@setOnClickListener
            }
            //进入历史列表界面
            startActivity(Intent(requireActivity(), HistoryRecordActivity::class.java))
        }
        // Each tool opens a fixed row index from 0 to 9 in layout order; a tap before the rows
        // are loaded (the list is empty until then) does nothing.
        viewBinding.layoutTool1.setOnClickListener { startActivity(listcreationListInfo.getOrNull(0)) }
        viewBinding.layoutTool2.setOnClickListener { startActivity(listcreationListInfo.getOrNull(1)) }
        viewBinding.layoutTool3.setOnClickListener { startActivity(listcreationListInfo.getOrNull(2)) }
        viewBinding.layoutTool4.setOnClickListener { startActivity(listcreationListInfo.getOrNull(3)) }
        viewBinding.layoutTool5.setOnClickListener { startActivity(listcreationListInfo.getOrNull(4)) }
        viewBinding.layoutTool6.setOnClickListener { startActivity(listcreationListInfo.getOrNull(5)) }
        viewBinding.layoutTool7.setOnClickListener { startActivity(listcreationListInfo.getOrNull(6)) }
        viewBinding.layoutTool8.setOnClickListener { startActivity(listcreationListInfo.getOrNull(7)) }
        viewBinding.layoutTool9.setOnClickListener { startActivity(listcreationListInfo.getOrNull(8)) }
        viewBinding.layoutTool10.setOnClickListener { startActivity(listcreationListInfo.getOrNull(9)) }
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume means rows added while another screen was open are picked up
        // when the user returns.
        loads()
    }

    private fun loads() {
        // The query runs in lifecycleScope, so it is cancelled when the fragment's lifecycle ends;
        // on any exception the trace is printed and the previous list is kept.
        lifecycleScope.launch{
            try{
                val database= DatabaseSingle.getInstance().db
                val productDao= database.creationListInfoDao()
                var allProducts:MutableList<CreationListInfo>
                   allProducts = productDao.getAll().toMutableList()
                    try{
                        listcreationListInfo=allProducts
                        }catch (e:Exception){}
            }catch (e:Exception){ e.printStackTrace() }
        }
    }

    /**
     * A null row returns before anything is started, which is why an out-of-range tile tap is
     * silently ignored.
     */
    fun startActivity(info:CreationListInfo?) { CreationActivity.startActivity(requireContext(), info ?: return)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Each call returns a new instance; MainActivity calls it once when it builds its page
         * list.
         */
        @JvmStatic
        fun newFragments() = MainFragment()
    }
}
