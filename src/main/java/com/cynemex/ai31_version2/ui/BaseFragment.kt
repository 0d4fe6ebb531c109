/*
 * Base fragment for the tabs. onCreateView inflates the subclass's layout and binds it through the
 * generated binder mapper. onViewCreated registers with EventBus when useEventBus is true, then
 * calls initData. onDestroyView dismisses the loading dialog and unregisters. viewBinding is
 * assigned in onCreateView, so it must not be read before then.
 */
package com.cynemex.ai31_version2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.cynemex.ai31_version2.DataBinderMapperImpl
import com.cynemex.ai31_version2.dialog.LoadDialog
import login.OneKeyLoginHelper
import org.greenrobot.eventbus.EventBus

/**
 * Base of the main tabs: inflates the layout of initContentView, binds it, then calls initData().
 * Subclasses that receive EventBus events override useEventBus().
 */
abstract class BaseFragment<VB : ViewDataBinding> : Fragment() {

    lateinit var viewBinding: VB
    var oneKeyLoginUtils: OneKeyLoginHelper? = null
    private var loadDialog: LoadDialog? = null

    abstract fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int

    open fun initData() {}

    open fun useEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = initContentView(inflater, container, savedInstanceState)
        val root = inflater.inflate(layoutId, container, false)
        @Suppress("UNCHECKED_CAST")
        viewBinding = DataBinderMapperImpl().getDataBinder(null, root, layoutId) as VB
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check keeps a recreated view from registering the same fragment twice,
        // which EventBus rejects with an exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initData()
    }

    override fun onDestroyView() {
        hideLoadDialog()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * The dialog is created on first use and kept, so later calls reuse it.
     */
    fun showLoadDialog(cancelable: Boolean, msg: String) {
        (loadDialog ?: LoadDialog(requireContext()).also { loadDialog = it }).show(cancelable, msg)
    }

    fun showLoadDialog(cancelable: Boolean) {
        showLoadDialog(cancelable, "加载中...")
    }

    fun hideLoadDialog() {
        loadDialog?.dismiss()
    }
}
