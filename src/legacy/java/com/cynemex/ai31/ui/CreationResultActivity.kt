/*
 * Shows one creation record handed over in the launching intent and lets the user write its result
 * text to a .txt file, share that file, or copy the text. The companion startActivity packs the
 * record under "EXTRA_DATA", and init reads it back, sets up the target file, fills the views and
 * wires the buttons. On API 30 and above, saving and sharing need all-files access; without it a
 * dialog opens the settings screen through a result launcher, which retries once the user comes
 * back with access granted. Below API 30, ensureWriteAndReadPermission gates the same actions.
 */
package com.cynemex.ai31.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.hcbai.pptzizhuo.R
import com.cynemex.ai31.database.entity.CreationRecordInfo
import com.cynemex.ai31.databinding.ActivityCreationResultBinding
import com.cynemex.ai31.dialog.PublicDialog
import com.cynemex.ai31.ext.ensureWriteAndReadPermission
import com.cynemex.ai31.ext.toast
import com.cynemex.ai31.util.FileUtil
import i2.ShareUtil
import i2.ToastUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CreationResultActivity : BaseActivity<ActivityCreationResultBinding>() {
    /**
     * Assigned in init from the intent extra; reading it before init runs throws.
     */
    private lateinit var info: CreationRecordInfo
    /**
     * Set in init; save and export dereference it with !!, so they may only run after init.
     */
    var file: File? = null
    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the activity is started. On return from settings it exports only if access is now granted on
     * API 30+; otherwise nothing happens.
     */
    private val mySaveActivityLauncher = this.registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result: ActivityResult? ->
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                export()
            }
        }
    }
    /**
     * Same flow as the launcher above, but for the save button: on return it saves and shows a
     * toast with the written path.
     */
    private val mySaveActivityLauncher2 = this.registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result: ActivityResult? ->
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                ToastUtil.showToast(this, "保存成功 " + save())
            }
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_creation_result
    }

    override fun isUserADControl(): Boolean {
        return true
    }

    override fun init() {
        viewBinding.b.setOnClickListener { v: View? -> this@CreationResultActivity.finish() }
        // Crashes if the activity was launched without the extra; the companion startActivity
        // always supplies it.
        info = intent.getParcelableExtra("EXTRA_DATA")!!
        // Created before any click handler is attached, so save and export always find a non-null
        // file.
        file = FileUtil.createFile(this, ".txt", info.title)
        viewBinding.c.setImageResource(FileUtil.getImageRes(this, info.img))
        viewBinding.i.setText(info.title)
        initData()
        viewBinding.e.setOnClickListener { view: View? ->
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    export()
                } else {
                    // If building or showing the dialog throws, the fallback opens the general
                    // all-files-access screen with plain startActivity, so no automatic retry
                    // follows on return.
                    try {
                        val dialog1 = PublicDialog.M0(24)
                        dialog1.N0 { s: String? ->
                            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                            // The package: URI opens the access toggle for this app in particular.
                            intent.setData(Uri.parse("package:" + getPackageName()))
                            mySaveActivityLauncher.launch(intent)
                        }
                        dialog1.show(this@CreationResultActivity.getSupportFragmentManager(), "dialog13")
                    } catch (e: Exception) {
                        val intent = Intent()
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        this@CreationResultActivity.startActivity(intent)
                    }
                }
            } else {
                // Below API 30 the helper requests runtime storage permissions and runs the block
                // once they are granted.
                ensureWriteAndReadPermission {
                    export()
                }
            }
        }
        viewBinding.f.setOnClickListener { view: View? ->
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    ToastUtil.showToast(this@CreationResultActivity, "保存成功 " + save())
                } else {
                    try {
                        val dialog1 = PublicDialog.M0(24)
                        dialog1.N0 { s: String? ->
                            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                            intent.setData(Uri.parse("package:" + getPackageName()))
                            mySaveActivityLauncher2.launch(intent)
                        }
                        dialog1.show(this@CreationResultActivity.getSupportFragmentManager(), "dialog13")
                    } catch (e: Exception) {
                        val intent = Intent()
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        this@CreationResultActivity.startActivity(intent)
                    }
                }
            } else {
                ensureWriteAndReadPermission {
                    ToastUtil.showToast(this@CreationResultActivity, "保存成功 " + save())
                }
            }
        }
        viewBinding.d.setOnClickListener { v: View? ->
            FileUtil.copyText(this@CreationResultActivity, info.result)
            this@CreationResultActivity.toast("复制成功")
        }
        adControl.w(viewBinding.a, this)
    }

    private fun initData() {
        viewBinding.g.setText(info.result)
        viewBinding.h.setText(info.sendData)
    }

    fun save(): String {
        // Re-creates the file handle if the file was removed since init.
        if (!file!!.exists()) {
            file = FileUtil.createFile(this, ".txt", info.title)
        }
        try {
            val parentFile: File? = file!!.getParentFile()
            if (parentFile != null && !parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    if (parentFile.exists()) {
                        parentFile.delete()
                    }
                }
            }
            // use closes the stream even if the write throws; the write replaces any earlier
            // contents with the UTF-8 bytes of the result.
            FileOutputStream(file).use { out -> out.write(info.result.toByteArray()) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file!!.getAbsolutePath()
    }

    fun export() {
        // Saving first means the shared file always holds the current result text.
        save()
        ShareUtil.shareFile(this, file, "text/plain")
    }

    companion object {
        fun startActivity(context: Context, info: CreationRecordInfo) {
            val intent = Intent(context, CreationResultActivity::class.java)
            // The cast picks the Parcelable overload of putExtra, which matches getParcelableExtra
            // in init.
            intent.putExtra("EXTRA_DATA", info as Parcelable)
            context.startActivity(intent)
        }
    }
}
