/*
 * Builds the profile page, shows which rows apply to the cached login and pay state, and sends
 * each row to the login, payment, policy, feedback or account screens. initData wires the click
 * handlers once. updateData then reads the cached user name, the pay switches and the AI_TOOL
 * right and shows or hides rows, badges and the avatar to match. updateData runs on every onResume
 * and after each successful pay, auto-login or account-deletion event, which arrives through
 * EventBus on the main thread. Account cancellation chains two dialogs before calling LoginNet,
 * and its outcome returns as a DeleteUserEvent.
 */
package com.cynemex.ai31_version2.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import login.OneKeyLoginHelper
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31_version2.database.entity.CreationListInfo
import com.cynemex.ai31_version2.databinding.ActivityMineMainBinding
import com.cynemex.ai31_version2.dialog.DialogCancel
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.entity.IDialogCallBack
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.InterfaceManager.LoginNet
import com.cynemex.ai31_version2.net.constants.FeatureEnum
import com.cynemex.ai31_version2.net.event.AutoLoginEvent
import com.cynemex.ai31_version2.net.event.DeleteUserEvent
import com.cynemex.ai31_version2.net.event.PayEvent
import com.cynemex.ai31_version2.net.event.PayResultEvent
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.ToastUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import config.AdConfig

class MineNewFragment : BaseFragment<ActivityMineMainBinding>() {
    var list: MutableList<CreationListInfo> = ArrayList()
    /**
     * Called only from initData, after viewBinding exists. Every handler reads CacheUtils when it
     * is clicked, not when it is wired, so the login state is checked fresh on each tap.
     */
    private fun initListeners() {

        viewBinding.tvLogin.setOnClickListener(
            View.OnClickListener {
                // In one-key mode a helper is created on the first tap and kept in
                // oneKeyLoginUtils, so later taps on any login entry reuse the same instance;
                // otherwise LoginActivity is launched. No user-name check is made here because
                // updateData hides tvLogin once a user name is cached.
                if (CommonUtils.isOneKeyLogin()) {

                    if (oneKeyLoginUtils == null) {
                        oneKeyLoginUtils = OneKeyLoginHelper()
                    }
                    oneKeyLoginUtils!!.oneKeyLogin(requireActivity())
                } else {
                    startActivity(
                        Intent(
                            requireActivity(),
                            LoginActivity::class.java
                        )
                    )
                }
            })
        viewBinding.ivAvatar.setOnClickListener(
            View.OnClickListener {
                // Login starts only when the cached user name is empty, so taps by a signed-in
                // user do nothing.
                if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {

                    if (CommonUtils.isOneKeyLogin()) {

                        if (oneKeyLoginUtils == null) {
                            oneKeyLoginUtils = OneKeyLoginHelper()
                        }
                        oneKeyLoginUtils!!.oneKeyLogin(requireActivity())
                    } else {
                        startActivity(
                            Intent(
                                requireActivity(),
                                LoginActivity::class.java
                            )
                        )
                    }
                }
            })
        viewBinding.llShare.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    ShareAppActivity::class.java
                )
            )

        }
        viewBinding.llPrivacyPolicy.setOnClickListener {// 隐私协议
            HttpPrivacy3Activity.startIntent(requireActivity(), 2)
        }
        viewBinding.llProcessingAgreement.setOnClickListener {// 处理协议
            HttpPrivacy3Activity.startIntent(requireActivity(), 1001)
        }
        viewBinding.llUserAgreement.setOnClickListener {// 使用协议
            HttpPrivacy3Activity.startIntent(requireActivity(), 3)
        }
        viewBinding.llCancelAccount.setOnClickListener {
            // DialogCancel receives 1 in one-key mode and 0 otherwise. The same flag later picks
            // between logoutAccountByPhone and logoutAccount, so both choices stay in step.
            val cancel =
                DialogCancel.create(if (CommonUtils.isOneKeyLogin()) 1 else 0)
            cancel.setCallBack(object : IDialogCallBack {
                override fun ok(txt2: String) {
                    // When the dialog hands back exactly this value, the callback returns without
                    // a toast or a confirmation dialog.
                    if (txt2 == "-1!@") {
                        return

                    }
                    // Empty input only shows a toast and opens no confirmation. Non-empty text is
                    // captured by the nested callback and is later passed to logoutAccount.
                    if (TextUtils.isEmpty(txt2)) {
                        ToastUtils2.show(requireActivity(), "请输入内容")
                    } else {
                        val dialog =
                            PublicDialog.newInstance(4)
                        dialog.setCallBack(object : IDialogCallBack {
                            override fun ok(s: String?) {
                                // The loading dialog stays up until the DeleteUserEvent handler
                                // (onDeleteUser) hides it.
                                showLoadDialog(false)
                                if (CommonUtils.isOneKeyLogin()) {
                                    // The phone path sends no text, so whatever was typed in the
                                    // first dialog goes unused here.
                                    LoginNet.logoutAccountByPhone()
                                } else {
                                    LoginNet.logoutAccount(txt2)
                                }

                            }
                        })
                        // Both cancellation dialogs are shown on childFragmentManager, which ties
                        // them to this fragment; the pay prompt below uses the activity's
                        // supportFragmentManager instead.
                        dialog.show(childFragmentManager, "PublicDialog")
                    }
                }
            })
            cancel.show(childFragmentManager, "DialogCancel")
        }

        viewBinding.llFeedback.setOnClickListener {
            //意见反馈
            FeekCommitActivity.startIntent(
                requireActivity(),
                1
            )

        }
        viewBinding.llAbout.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    AboutMeActivity::class.java
                )
            )

        }
        viewBinding.llPrivacySettings.setOnClickListener {
            //隐私设置
            HttpPrivacy3Activity.startIntent(requireActivity(), 1)
        }
        viewBinding.tvUserName.setOnClickListener {
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {

                if (CommonUtils.isOneKeyLogin()) {

                    if (oneKeyLoginUtils == null) {
                        oneKeyLoginUtils = OneKeyLoginHelper()
                    }
                    oneKeyLoginUtils!!.oneKeyLogin(requireActivity())
                } else {
                    startActivity(
                        Intent(
                            requireActivity(),
                            LoginActivity::class.java
                        )
                    )
                }
            }
        }

        viewBinding.llReport.setOnClickListener(
            View.OnClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        ReportActivity::class.java
                    )
                )
            })
        viewBinding.llPay.setOnClickListener(
            View.OnClickListener {
                // A signed-in user goes straight to PayActivity. Anyone else gets dialog 7, whose
                // confirmation starts login with the same one-key or LoginActivity choice used
                // elsewhere.
                if (!TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            PayActivity::class.java
                        )
                    )
                } else {
                    val dialog = PublicDialog.newInstance(7)
                    dialog.setCallBack(object : IDialogCallBack {
                        override fun ok(txt2: String?) {
                            if (CommonUtils.isOneKeyLogin()) {

                                if (oneKeyLoginUtils == null) {
                                    oneKeyLoginUtils = OneKeyLoginHelper()
                                }
                                oneKeyLoginUtils!!.oneKeyLogin(requireActivity())
                            } else
                                startActivity(
                                    Intent(
                                        requireActivity(),
                                        LoginActivity::class.java
                                    )
                                )
                        }
                    })
                    dialog.show(requireActivity().supportFragmentManager, "PublicDialog")
                }
            })
        viewBinding.llLogout.setOnClickListener {
            val dialog =
                PublicDialog.newInstance(12)

            // Confirming clears the cached login and refreshes the page directly, because no event
            // follows a local logout.
            dialog.setCallBack {
                CacheUtils.exitLogin()
                updateData()
            }
            dialog.show(childFragmentManager, "PublicDialog")

        }



    }


    private fun updateData() {
        // isVip is read once per call and drives three things in the signed-in branch: the pay
        // row, the badge and the avatar image.
        var isVip =
            CacheUtils.canUse(FeatureEnum.AI_TOOL)

        if (!TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
            viewBinding.tvUserName.text = CacheUtils.getUserPassword().userName

            // With pay switched off and no pay needed, both the pay row and the badge are hidden
            // whatever isVip is. With pay active and isVip true, llPay is GONE, vipBadge is
            // VISIBLE and the avatar is imgloginvip. With isVip false, llPay is VISIBLE, the badge
            // is GONE and the avatar is imglogin.
            if (!AdConfig.isPayOpen() && !CacheUtils.isNeedPay()) {
                viewBinding.llPay.visibility = View.GONE
                viewBinding.vipBadge.visibility = View.GONE
            } else {
                viewBinding.llPay.visibility =
                    if (isVip)
                        View.GONE
                    else
                        View.VISIBLE
                viewBinding.vipBadge.visibility =
                    if (isVip)
                        View.VISIBLE
                    else
                        View.GONE
            }
            viewBinding.tvUserName.visibility = View.VISIBLE
            viewBinding.ivAvatar.setImageResource(if (isVip) R.mipmap.imgloginvip else R.mipmap.imglogin)
            viewBinding.tvLoginTip.visibility = View.GONE
            viewBinding.llLogout.visibility = View.VISIBLE
            viewBinding.llCancelAccount.visibility = View.VISIBLE
            viewBinding.llAccount.visibility = View.VISIBLE
            viewBinding.tvLogin.visibility = View.GONE
        } else {
            viewBinding.tvLogin.visibility = View.VISIBLE
            viewBinding.llLogout.visibility = View.GONE
            viewBinding.tvLoginTip.visibility = View.VISIBLE
            viewBinding.vipBadge.visibility = View.GONE
            viewBinding.tvUserName.visibility = View.GONE
            viewBinding.ivAvatar.setImageResource(R.mipmap.loginheader)
            // When signed out, the pay row depends only on the two pay switches and the badge is
            // always hidden, so a guest can still reach the pay prompt that leads to login.
            if (!AdConfig.isPayOpen() && !CacheUtils.isNeedPay()) {
                viewBinding.llPay.visibility = View.GONE
            } else {
                viewBinding.llPay.visibility = View.VISIBLE
            }
            // INVISIBLE rather than GONE keeps the cancel row's space in the layout, while
            // llAccount is fully removed.
            viewBinding.llCancelAccount.visibility = View.INVISIBLE
            viewBinding.llAccount.visibility = View.GONE
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: PayResultEvent?) {
        try {
            if (event != null) {
                if (event.isSuccess()) {
                    updateData()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The parameter is non-nullable, unlike the other handlers, and the page refreshes only when
     * isSucceed is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPay(payEvent: PayEvent) {

        try {

            if (payEvent.isSucceed) {
                updateData()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A successful auto-login refreshes the page, so the header switches from the login prompt to
     * the user name without the user leaving the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoLogin(event: AutoLoginEvent?) {
        if (event != null) {
            if (event.isSuccess()) {
                try {
                    updateData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteUser(event: DeleteUserEvent?) {
        // hideLoadDialog runs before any check, so the loading dialog closes for every
        // DeleteUserEvent, including a null one.
        hideLoadDialog()
        if (event != null) {
            if (!event.isSuccess()) {
                // A failure shows the server message when one is present, or a fixed retry text
                // otherwise. Success shows a fixed confirmation and refreshes, which hides the
                // account rows if the cache no longer holds a user name.
                if (!TextUtils.isEmpty(event.getMsg())) {
                    Toast.makeText(requireActivity(), event.getMsg() + "", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireActivity(), "注销失败，请重试！", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(requireActivity(), "注销成功", Toast.LENGTH_SHORT).show()
                updateData()
            }
        }

    }

    /**
     * Returning true opts this fragment into the base class's EventBus handling, which the
     * handlers above need in order to receive events.
     */
    override fun useEventBus(): Boolean {
        return true
    }


    /**
     * Runs initListeners first, then adds the header handler, so every click target is wired
     * before the user can interact with the page.
     */
    override fun initData() {
        initListeners()
        // The header click is wired here, after initListeners(); like the avatar, it starts login only
        // when no user is signed in.
        viewBinding.llHeader.setOnClickListener(
            View.OnClickListener {
                // A signed-in user's tap returns at once; otherwise the same one-key or
                // LoginActivity choice as the other login entries runs.
                if (!TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) return@OnClickListener
                if (CommonUtils.isOneKeyLogin()) {

                    if (oneKeyLoginUtils == null) {
                        oneKeyLoginUtils = OneKeyLoginHelper()
                    }
                    oneKeyLoginUtils!!.oneKeyLogin(requireActivity())
                } else
                    startActivity(
                        Intent(
                            requireActivity(),
                            LoginActivity::class.java
                        )
                    )
            })
    }

    /**
     * Refreshing on each resume picks up cache changes made while another activity, such as login
     * or pay, was on top. Exceptions are printed rather than thrown.
     */
    override fun onResume() {
        super.onResume()
        try {
            updateData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the layout id is returned. The inflater, container and saved state go unused here, and
     * inflation is left to the base class.
     */
    override fun initContentView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.activity_mine_main
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment without a Bundle, so it reads all its state from CacheUtils and
         * AdConfig rather than from arguments.
         */
        fun newFragments(): MineNewFragment {
            val fragment =
                MineNewFragment()
            return fragment
        }
    }
}
