/*
 * Runs the launch screen: startup waits for a stored privacy consent, then starts login,
 * analytics, the ad SDK and a one-time seed of the creation list, and finally opens MainActivity.
 * Control reaches MainActivity through the handler. Either initAll queues a 7-second fallback
 * message (what=2), or jumpDelay sends message 1 once the splash ad is off, dismissed or has
 * failed too often. onAdPresent removes the fallback so that a showing ad is not cut off. isOnStop
 * and isToMain let a navigation that arrives while the activity is stopped be replayed from
 * onResume.
 */
package com.cynemex.ai31_version2.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import login.OneKeyLoginHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.hcbai.pptzizhuo.R
import com.tencent.bugly.crashreport.CrashReport
import com.cynemex.ai31_version2.MyApplication
import com.cynemex.ai31_version2.database.DatabaseSingle
import com.cynemex.ai31_version2.database.entity.CreationListInfo
import com.cynemex.ai31_version2.databinding.ActivitySplLaunchBinding
import com.cynemex.ai31_version2.net.CacheUtils
import com.cynemex.ai31_version2.net.InterfaceManager.LoginNet
import com.cynemex.ai31_version2.net.NetManager
import com.cynemex.ai31_version2.net.event.AutoLoginEvent
import com.cynemex.ai31_version2.net.util.SharePreferenceUtils
import com.cynemex.ai31_version2.util.ClickUtils
import com.cynemex.ai31_version2.util.CommonUtils
import com.cynemex.ai31_version2.util.StreamUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import flags.AppFlags
import adconfig.AdConfig
import adlistener.SplashAdListener
import privacy.PrivacyPolicyDialog
import java.util.concurrent.atomic.AtomicBoolean

class SplashActivity : BaseActivity<ActivitySplLaunchBinding>() {

    var failCount = 0
    var privacyPolicyDialog: PrivacyPolicyDialog? = null

    val isLoading = AtomicBoolean(false)

    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            startActivity()
        }
    }

    override fun init() {
        // Without the isReadPrivacy flag nothing else starts. initAll runs after consent is given
        // in the dialog, or directly on later launches.
        if (!(SharePreferenceUtils.get("isReadPrivacy", false) as Boolean)) {
            showPrivacyDialog()
            return
        }

        initAll()
    }

    // 初始化广告
    fun initAds(){
        // Guards against a second call starting another init thread while one is still running.
        if (isLoading.get()) {
            return
        }
        isLoading.set(true)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        val me = this
        // AdConfig.init runs off the main thread. The ad decision is posted back to the UI thread
        // because it uses the view binding.
        Thread {
            AdConfig.init(me, "aitool", "AI_TOOL")
            runOnUiThread {
                if (AdConfig.isSplashAdEnabled()) {
                    adControl.showSplashAd(me, viewBinding.adLayout, null, listener)
                } else {
                    jumpDelay()
                }
            }
            isLoading.set(false)
        }.start()
    }

    // 初始化
    fun initAll() {
        // Fallback: if no ad presents within 7000 ms, message 2 opens MainActivity anyway.
        handler.sendEmptyMessageDelayed(2, 7000)
        MyApplication.getInstance().initUmeng()
        autoLogin()
        initAds()
        lifecycleScope.launch {
            val dao = DatabaseSingle.getInstance().db.creationListInfoDao()
            // Seeds the table from the bundled creationList.json only while it is empty, so later
            // launches add no duplicate rows. A read or parse failure is printed and leaves the
            // table empty.
            if (dao.getCount() == 0){
                val type = object : TypeToken<List<CreationListInfo>>() {}.type
                try {
                    val json = StreamUtils.readStream(assets.open("creationList.json")).toString()
                    val lists = Gson().fromJson<List<CreationListInfo>>(json, type)
                    DatabaseSingle.getInstance().db.creationListInfoDao().inserts(lists)
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    // 展示隐私政策
    fun showPrivacyDialog() {
        if (privacyPolicyDialog == null) privacyPolicyDialog =
            PrivacyPolicyDialog(this)
        // The callback is set on every call, so a reused dialog reports to the current callback.
        privacyPolicyDialog!!.setCallback(object: PrivacyPolicyDialog.Callback {
            override fun onConsent() {
                SharePreferenceUtils.put("isReadPrivacy", true)
                initAll()
            }

            override fun onReject() {
                finish()
            }
        })
        privacyPolicyDialog!!.show()
    }

    // 开屏广告回调
    val listener = object : SplashAdListener {
        override fun onAdDismissed() {
            // After an ad click, a new 7-second fallback is queued instead of jumping right away.
            // onResume also calls jumpDelay while isClickAd is set.
            if (!isClickAd){
                jumpDelay()
            }else{
                handler.sendEmptyMessageDelayed(2, 7000)
            }
        }

        override fun onAdFailed(msg: String) {
            // Counts failures across retries. Failures 1 to 3 request the ad again; the fourth
            // (failCount 4 > 3) gives up and jumps.
            failCount++
            if (failCount > 3) {
                jumpDelay()
            } else {
                adControl.showSplashAd(this@SplashActivity, viewBinding.adLayout, null, this)
            }
        }

        override fun onAdPresent() {
            // With the ad showing, the 7-second fallback is cancelled, and leaving depends on the
            // ad's dismiss or failure callbacks.
            handler.removeMessages(2)
        }

        override fun onAdClick() {
            Log.i("RSplashActivity", "onAdClick")
            isClickAd = true
        }

        override fun onAdTick(millisUntilFinished: Long) {
        }
    }



    // 是否点击了广告
    var isClickAd = false

    // 延迟跳转
    fun jumpDelay() {
        val preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        AppFlags.isGiveHaoping = preferences.getBoolean("ISGiveHaoping", false)
        // Message 1 is sent only when ClickUtils.canClick() allows it; otherwise this call does
        // nothing.
        if (ClickUtils.canClick()) {
            handler.sendEmptyMessage(1)
        }
    }


    var isOnStop: Boolean = false
    var isToMain = false
    override fun onResume() {
        super.onResume()
        isOnStop = false
        // isToMain is set by a startActivity call that was blocked while stopped; resuming replays
        // it.
        if (isToMain) {
            startActivity()
        } else {
            if (isClickAd) {
                jumpDelay()
            }
        }


    }

    override fun onStop() {
        super.onStop()
        isOnStop = true
    }

    fun startActivity() {
        // The intent to leave is recorded before the stopped check, so a call made while stopped
        // is kept for onResume.
        isToMain = true
        if (isOnStop) {
            return
        }

        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(1)
        handler.removeMessages(2)
        // Drops every pending message so that no delayed message opens MainActivity after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    // 自动登录
    fun autoLogin() {
        // 每次进入没有用户密码的都不会进行自动登陆
        if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
            // With no stored user name, only the remote configs are loaded.
            LoginNet.loadConfigs()
            return
        }

        // Non-token sessions log in again with the cached name and password. Token sessions
        // refresh with the stored refresh token, or clear the login and load configs when that
        // token is no longer valid.
        if (!CommonUtils.isTokenLogin()) {
            NetManager.logNet(
                CacheUtils.getUserPassword().userName,
                CacheUtils.getUserPassword().password
            )
        } else {
            val onKeyLoginHelper = OneKeyLoginHelper()
            onKeyLoginHelper.init()
            if (CacheUtils.isgetRefreshTokenValid()) { //Refresh token 有效
                try {
                    NetManager.refreshToken(CacheUtils.getLoginData().encryptedRefreshToken)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else { //Refresh token  失效
                CacheUtils.exitLogin()
                LoginNet.loadConfigs()
            }
        }
    }

    override fun isUserEvent(): Boolean {
        return true
    }

    override fun isUserADControl(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content view is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarEnable(false)
            .init()
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_spl_launch
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: AutoLoginEvent?) {
        event?.isSuccess()
    }
}
