/*
 * Checks the entered user name and password locally, then sends them with HttpManager.register
 * while a progress dialog that cannot be cancelled is shown. mFlagIsCheck records whether the
 * agreement box is ticked and is the last check before the request. A non-empty code in the
 * callback counts as success: an EventRegister is posted, a toast is shown and the activity
 * finishes. Otherwise a failure toast is shown and the form stays open.
 */
package com.cynemex.ai31_version2.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.hcbai.pptzizhuo.R
import com.mylhyl.circledialog.BaseCircleDialog
import com.mylhyl.circledialog.CircleDialog
import com.cynemex.ai31_version2.databinding.ActivityRegisterDaohang19Binding
import com.cynemex.ai31_version2.dialog.PublicDialog
import com.cynemex.ai31_version2.net.HttpManager
import com.cynemex.ai31_version2.net.event.EventRegister
import com.cynemex.ai31_version2.util.ToastUtils2
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseActivity<ActivityRegisterDaohang19Binding>() {
    /**
     * Starts false, so the user must tick the agreement before registering.
     */
    var mFlagIsCheck: Boolean = false
    val emptyUserNameMsg: String = "用户名不能为空";
    val emptyPasswordMsg: String = "密码不能为空";
    /**
     * Kept so the register callback can dismiss the progress dialog it opened; null until the
     * first attempt.
     */
    var circleDialog: BaseCircleDialog? = null
    /**
     * Uses find, so a single character other than a letter or digit anywhere counts: "abc_123"
     * gives true, "abc123" gives false.
     */
    private fun hasSpecialCharacter(str: String): Boolean {
        val regEx =
            "[^A-Za-z0-9]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        return m.find()
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_register_daohang19
    }

    override fun init() {
        // This view and tvToLogin both just finish the activity.
        findViewById<View>(R.id.imgClickFinish).setOnClickListener {
            finish()
        }
        viewBinding.tvToLogin.setOnClickListener {
            finish()
        }

        viewBinding.tvAgree.setOnClickListener {
            // The label and the checkbox flip the same flag and both redraw the checkbox, so the
            // image always matches mFlagIsCheck.
            mFlagIsCheck = !mFlagIsCheck
            viewBinding.ivAgree.setImageResource(
                if (mFlagIsCheck) R.mipmap.check_c
                else R.mipmap.check_n
            )
        }
        viewBinding.ivAgree.setOnClickListener {
            mFlagIsCheck = !mFlagIsCheck
            viewBinding.ivAgree.setImageResource(
                if (mFlagIsCheck) R.mipmap.check_c
                else R.mipmap.check_n
            )
        }
        viewBinding.tvUserAgreement.setOnClickListener {
            HttpPrivacy3Activity.startIntent(this@RegisterActivity, 1)
        }
        viewBinding.tvPrivacyPolicy.setOnClickListener {
            HttpPrivacy3Activity.startIntent(this@RegisterActivity, 2)
        }

        // The checks run in a fixed order, and each failure shows a toast and returns, so only the
        // first problem is reported. For example, the user name "ab" stops at the 3-11 length
        // check, and the password "abc_123" passes the 6-16 length check but fails the
        // letters-and-digits check.
        viewBinding.tvRegister.setOnClickListener {
            if (TextUtils.isEmpty(viewBinding.etUserName.text.toString())) {
                ToastUtils2.show(this@RegisterActivity, emptyUserNameMsg)
                return@setOnClickListener
            }
            if(viewBinding.etUserName.text.toString().length<3 || viewBinding.etUserName.text.toString().length>11 ){
                ToastUtils2.show(this@RegisterActivity,"请输入3-11位的用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(viewBinding.etPassword.text.toString())) {
                ToastUtils2.show(this@RegisterActivity, emptyPasswordMsg)
                return@setOnClickListener
            }

            if(viewBinding.etPassword.text.toString().length<6 || viewBinding.etPassword.text.toString().length>16 ){
                ToastUtils2.show(this@RegisterActivity,"请输入6-16位的密码")
                return@setOnClickListener
            }

            // The repeat field is only checked for emptiness here. Its content is compared after
            // the character check, so a repeated password that has symbols and does not match
            // reports the symbols first.
            if (TextUtils.isEmpty(viewBinding.etPasswordAgain.text.toString())) {
                ToastUtils2.show(this@RegisterActivity, "密码不能为空")
                return@setOnClickListener
            }
            if (hasSpecialCharacter(viewBinding.etPassword.text.toString())) {
                ToastUtils2.show(this@RegisterActivity, "密码只能输入字母和数字")
                return@setOnClickListener
            }
            if (viewBinding.etPassword.text.toString() != viewBinding.etPasswordAgain.text.toString()) {
                ToastUtils2.show(this@RegisterActivity, getString(R.string.two_input_inconformity))
                return@setOnClickListener
            }
            // The dialog's callback is empty, so the dialog only informs; the user must tick the
            // box and press register again.
            if (!mFlagIsCheck) {
                val dialog = PublicDialog.newInstance(3)
                dialog.setCallBack { str ->
                }
                dialog.show(supportFragmentManager, "PublicDialog")
                return@setOnClickListener
            }

            // Back presses and outside touches cannot close it, so it stays up until the callback
            // below dismisses it.
            circleDialog = CircleDialog.Builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setProgressText("正在注册...")
                .setProgressStyle(1)
                .show(supportFragmentManager)

            HttpManager.register(
                viewBinding.etUserName.text.toString(),
                viewBinding.etPassword.text.toString()
            ) { code, msg ->
                runOnUiThread {
                    circleDialog?.dismiss()
                    // Success depends on code alone. An empty code is a failure even if msg has
                    // text, and msg is then shown, or a fixed fallback if msg is empty too.
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils2.show(
                            this@RegisterActivity,
                            if (TextUtils.isEmpty(msg)) "注册失败" else msg
                        )
                    } else {
                        // Posted before finish, so subscribers receive the code and msg of the
                        // completed registration.
                        EventBus.getDefault().post(EventRegister(code, msg))
                        ToastUtils2.show(this@RegisterActivity, "注册成功")
                        finish()
                    }
                }
            }


        }

    }

    fun sucToast(str: String) {
        ToastUtils2.show(this@RegisterActivity, str)
    }
}
