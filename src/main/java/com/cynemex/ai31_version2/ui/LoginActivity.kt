/*
 * The login button trims the name but not the password, and stops with a toast if either is empty.
 * Otherwise it raises mLogging, opens the loading dialog and passes both to NetManager.logNet. The
 * answer later reaches loginEvent on the main thread through EventBus. That method acts only while
 * mLogging is up: it closes the screen on success or shows a message on failure. The register and
 * forgot-password links open their own screen or dialog and do not touch mLogging.
 */
package com.cynemex.ai31_version2.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.cynemex.ai31_version2.databinding.ActivityLoginBinding
import com.cynemex.ai31_version2.dialog.DialogPassWord
import com.cynemex.ai31_version2.net.NetManager
import com.cynemex.ai31_version2.net.event.AutoLoginEvent
import com.cynemex.ai31_version2.util.ToastUtils2
import com.hcbai.pptzizhuo.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Name-and-password login; the result comes back as an AutoLoginEvent. */
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Starts false, so an AutoLoginEvent that arrives before any tap on the login button is
     * dropped; it stays true from logNet until the first event is handled.
     */
    private var mLogging = false

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_login

    override fun isUserEvent(): Boolean = true

    override fun init() {
        getCustomTitle("登录")
        viewBinding.tvLogin.setOnClickListener {
            // Trimming makes a name of only spaces count as empty, while the password is kept
            // exactly as typed, spaces included.
            val name = viewBinding.etUserName.text.toString().trim()
            val password = viewBinding.etPassword.text.toString()
            if (TextUtils.isEmpty(name)) {
                ToastUtils2.show(this, "请输入用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils2.show(this, "请输入密码")
                return@setOnClickListener
            }
            // Raised before the request goes out, so even an answer that arrives at once finds the
            // flag set.
            mLogging = true
            showLoadDialog(false, "正在登录...")
            NetManager.logNet(name, password)
        }
        viewBinding.tvRegister.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        viewBinding.tvForgetPassword.setOnClickListener {
            DialogPassWord().show(supportFragmentManager, "DialogPassWord")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: AutoLoginEvent) {
        // Only the answer to this screen's own request counts.
        if (!mLogging) return
        // Lowered first so a second event for the same attempt is ignored; hideLoadDialog closes
        // the dialog opened on the tap.
        mLogging = false
        hideLoadDialog()
        if (event.isSuccess()) {
            ToastUtils2.show(this, "登录成功")
            finish()
        } else {
            // A null or empty msg falls back to the fixed failure text.
            ToastUtils2.show(this, if (TextUtils.isEmpty(event.msg)) "登录失败" else event.msg)
        }
    }
}
