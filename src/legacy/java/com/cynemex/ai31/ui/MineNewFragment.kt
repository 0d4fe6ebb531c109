/*
 * Shows the account page and keeps it in step with the login and payment state cached in
 * CacheUtils. initListeners binds each view's click to a screen or dialog, and updateData switches
 * the views between a logged-in and a logged-out layout. updateData runs on every resume, after
 * logout or account deletion, and when a main-thread EventBus event reports a successful payment
 * or automatic login. Account deletion is sent through LoginNet, and its result comes back as a
 * DeleteUserEvent.
 */
package com.cynemex.ai31.ui

import a2.AppFlags
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31.database.entity.CreationListInfo
import com.cynemex.ai31.databinding.ActivityMineMainBinding
import com.cynemex.ai31.dialog.DialogCancel
import com.cynemex.ai31.dialog.DialogCancelOks
import com.cynemex.ai31.dialog.PublicDialog
import com.cynemex.ai31.net.CacheUtils
import com.cynemex.ai31.net.InterfaceManager.LoginNet
import com.cynemex.ai31.net.constants.FeatureEnum
import com.cynemex.ai31.net.event.AutoLoginEvent
import com.cynemex.ai31.net.event.DeleteUserEvent
import com.cynemex.ai31.net.event.PayEvent
import com.cynemex.ai31.net.event.PayResultEvent
import i2.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineNewFragment : BaseFragment<ActivityMineMainBinding>() {

    var list: MutableList<CreationListInfo> = mutableListOf()

    companion object{

        fun newFragments(): MineNewFragment {
            return MineNewFragment()
        }

    }

    /**
     * Handlers that depend on login read CacheUtils.userPassword.userName when clicked, not at
     * setup, so they stay correct after the login state changes without being bound again.
     */
    private fun initListeners(){

        viewBinding.m.setOnClickListener {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
        // Opens login only while no user name is cached; once the user is logged in, this click
        // does nothing. q below follows the same rule.
        viewBinding.k.setOnClickListener {
            if(TextUtils.isEmpty(CacheUtils.userPassword.userName)){
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            }
        }
        viewBinding.d.setOnClickListener {
            startActivity(Intent(requireActivity(), ShareAppActivity::class.java))
        }

        // b, i, h and c all open the same activity and differ only in the number passed to
        // startIntent.
        viewBinding.b.setOnClickListener {
            HttpPrivacy3Activity.startIntent(requireActivity(), 2)
        }

        viewBinding.i.setOnClickListener {
            HttpPrivacy3Activity.startIntent(requireActivity(),1001)
        }

        viewBinding.h.setOnClickListener {
            HttpPrivacy3Activity.startIntent(requireActivity(), 3)
        }
        viewBinding.a.setOnClickListener {
            val dialogCancel: DialogCancel = DialogCancel.C()
            // Empty input only shows a toast. Non-empty input opens a second dialog, and only its
            // callback shows the loading dialog and passes s to logoutAccount; the result comes
            // back through onDeleteUser.
            dialogCancel.D { s ->
                if(TextUtils.isEmpty(s)){
                    ToastUtils.show(requireActivity(),"请输入内容");
                }else{
                    val dialogCancels: DialogCancelOks=DialogCancelOks.E();
                    dialogCancels.F(){_ ->
                        showLoadDialog(false);
                        LoginNet.logoutAccount(s);
                    };
                    dialogCancels.show(childFragmentManager,"PublicDialog")
                }
            }
            dialogCancel.show(childFragmentManager,"DialogCancel")

        }
        viewBinding.f.setOnClickListener {
            FeekCommitActivity.startIntent(requireActivity(),1)
        }
        viewBinding.e.setOnClickListener {
            startActivity(Intent(requireActivity(), AboutMeActivity::class.java))
        }
        viewBinding.c.setOnClickListener {
            HttpPrivacy3Activity.startIntent(requireActivity(), 1)
        }
        viewBinding.q.setOnClickListener {
            if(TextUtils.isEmpty(CacheUtils.userPassword.userName)){
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            }
        }
        viewBinding.g.setOnClickListener {
            startActivity(Intent(requireActivity(), ReportActivity::class.java))
        }
        // Logged-in users go straight to PayActivity; otherwise a PublicDialog built with 7 is
        // shown, and its OK button opens LoginActivity instead.
        viewBinding.o.setOnClickListener {
            if(!TextUtils.isEmpty(CacheUtils.userPassword.userName)){
                startActivity(Intent(requireActivity(), PayActivity::class.java))
            }else{
                val dialog = PublicDialog.M0(7)
                dialog.setBtnOkLintener { str ->
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
                // This dialog goes through the activity's supportFragmentManager, unlike the other
                // dialogs here, which use childFragmentManager.
                dialog.show(requireActivity().supportFragmentManager, "PublicDialog")
            }
        }

        // Only the dialog's OK callback calls CacheUtils.exitLogin, so dismissing the dialog
        // leaves the login state as it was.
        viewBinding.n.setOnClickListener { view ->
            val dialog = PublicDialog.M0(12)
            dialog.setBtnOkLintener { str ->
                CacheUtils.exitLogin()
                // Redraws at once, so the page switches to the logged-out layout without waiting
                // for the next onResume.
                updateData()
            }
            dialog.show(childFragmentManager, "PublicDialog")
        }

    }

    /**
     * The user counts as logged in when userName is non-empty. Both branches set the same nine
     * views (a, j, k, l, m, n, o, p, q), so a redraw after a state change fully replaces the
     * previous layout.
     */
    private fun updateData(){
        val isVip=CacheUtils.canUse(FeatureEnum.AI_TOOL)
        if(!TextUtils.isEmpty(CacheUtils.userPassword.userName)){
            viewBinding.q.text=CacheUtils.userPassword.userName
            // A non-free build that needs no payment hides both o and j. Otherwise j shows only
            // for VIP users and o only for non-VIP users. For example, isFreeVersion false,
            // isNeedPay true and isVip false give o VISIBLE and j GONE.
            if(!AppFlags.isFreeVersion() && !CacheUtils.isNeedPay()){
                viewBinding.o.visibility=View.GONE
                viewBinding.j.visibility=View.GONE
            }else{
                viewBinding.o.visibility=if(isVip) View.GONE else View.VISIBLE
                viewBinding.j.visibility=if(isVip) View.VISIBLE else View.GONE
            }

            viewBinding.q.visibility=View.VISIBLE

            // k has three images: loginheader when logged out, and imgloginvip or imglogin when
            // logged in, depending on isVip.
            viewBinding.k.setImageResource(if(isVip) R.mipmap.imgloginvip else R.mipmap.imglogin)
            viewBinding.p.visibility=View.GONE
            viewBinding.n.visibility=View.VISIBLE
            viewBinding.a.visibility=View.VISIBLE
            viewBinding.l.visibility=View.VISIBLE
            viewBinding.m.visibility=View.GONE
        }else{
            viewBinding.m.visibility=View.VISIBLE
            viewBinding.n.visibility=View.GONE
            viewBinding.p.visibility=View.VISIBLE
            viewBinding.j.visibility=View.GONE
            viewBinding.q.visibility=View.GONE
            viewBinding.k.setImageResource(R.mipmap.loginheader)
            if(!AppFlags.isFreeVersion() && !CacheUtils.isNeedPay()){
                viewBinding.o.visibility=View.GONE
            }else{
                viewBinding.o.visibility=View.VISIBLE
            }
            // INVISIBLE rather than GONE, so a keeps its space in the layout while hidden.
            viewBinding.a.visibility=View.INVISIBLE
            viewBinding.l.visibility=View.GONE
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * A null event and a failed payment are both ignored, because ?.== true is false for each;
     * only a success redraws. Exceptions from updateData are printed and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: PayResultEvent?) {
        try {
            if (event?.isSuccess==true) {
                updateData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPay(payEvent: PayEvent) {
        try {
            if (payEvent.isSucceed) {
               updateData()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A successful automatic login redraws the page, so the logged-in layout appears even if the
     * page is already resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoLogin(event: AutoLoginEvent?) {
        if (event?.isSuccess==true) {
            try {
                updateData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Receives the result of the deletion started from a's dialogs. The loading dialog is hidden
     * first for every event, even a null one, and a null event then does nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteUser(event: DeleteUserEvent?) {
        hideLoadDialog()
        if (event != null) {
            // On failure, event.msg is shown if it has text, or else a fixed fallback message. On
            // success a confirmation toast is shown and the page redrawn; nothing here calls
            // CacheUtils.
            if (!event.isSuccess) {
                if (!TextUtils.isEmpty(event.msg)) {
                    Toast.makeText(requireActivity(), "" + event.msg, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireActivity(), "注销失败，请重试！", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(requireActivity(), "注销成功", Toast.LENGTH_SHORT).show()
                updateData()
            }
        }
    }



    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.activity_mine_main
    }

    override fun initData() {
       initListeners()

    }

    /**
     * Redraws on every resume, so returning from LoginActivity or PayActivity shows the current
     * state. Any exception is printed and ignored.
     */
    override fun onResume() {
        super.onResume()
        try {
            updateData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
