/*
 * Collects feedback text of at most 200 characters and allows submission only for a non-empty
 * entry from a logged-in user. The watcher trims any input past MAX_NUM in afterTextChanged and
 * shows a counter such as "37/200", with the number part in grey. The submit button wired in
 * clicks() does one of three things: it asks for text, starts a login flow, or shows a success
 * toast and closes.
 */
package com.cynemex.ai31_version2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import login.OneKeyLoginHelper;

import com.hcbai.pptzizhuo.R;
import com.cynemex.ai31_version2.databinding.ActivityFeedBackBinding;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.util.CommonUtils;
import com.cynemex.ai31_version2.util.ToastUtils2;

// 反馈提交界面，继承自BaseActivity，处理用户的反馈信息提交
public class FeekCommitActivity extends BaseActivity<ActivityFeedBackBinding> {

    // 最大字符数限制常量
    private static final int MAX_NUM = 200;

    // 用于输入反馈内容的文本框监听器
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 在文本改变前不需要做处理
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 在文本改变时不需要做处理
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 如果文本长度超过最大字符数限制，则删除多余的字符
            if (s.length() > MAX_NUM) {
                // Deleting inside afterTextChanged fires the watcher again. That second pass sees
                // a length of 200 and stops, so pasting 250 characters keeps the first 200.
                s.delete(MAX_NUM, s.length());
            }
            // 显示当前字符数与最大字符数限制的比例
            String result = s.length() + "/" + MAX_NUM;
            SpannableString ss = new SpannableString(result);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A7ADB8"));
            // 将当前字符数设置为灰色字体
            ss.setSpan(colorSpan, 0, String.valueOf(s.length()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewBinding.tvCount.setText(ss);
        }
    };

    // 声明一个静态方法，用于从其他Activity启动这个FeekCommitActivity
    public static void startIntent(Context context, int type) {
        // 创建一个意图（Intent），目标是FeekCommitActivity
        Intent intent = new Intent(context, FeekCommitActivity.class);
        // 向这个意图添加一个额外的参数，名为"type"，值为传入的type
        intent.putExtra("type",type);
        // 启动这个FeekCommitActivity
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // 设置顶部标题为"意见反馈"
        getCustomTitle("意见反馈");
        // 为描述输入框添加文本监听器，以限制输入的字符数
        viewBinding.etContent.addTextChangedListener(watcher);
        // 初始化点击事件监听器
        clicks();
        adControl.showAd(viewBinding.adContainer, this);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_feed_back;
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    // 初始化点击事件监听器
    private void clicks() {
        // 获取提交按钮的引用
        TextView tv = findViewById(R.id.tvCommitNet);
        // 设置提交按钮文本为"提交"
        tv.setText("提交");
        // 为提交按钮添加点击事件监听器
        tv.setOnClickListener(v -> {
            // 检查反馈描述是否为空，如果为空则提示用户输入内容
            if (TextUtils.isEmpty(viewBinding.etContent.getEditableText().toString().trim())) {
                // Input that is only whitespace counts as empty, because the text is trimmed
                // before the check.
                Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 检查用户是否已登录，如果未登录则提示用户登录
                if (TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())) {
                    ToastUtils2.show(this,"请登录");
                    if (CommonUtils.isOneKeyLogin()) {
                        // The helper is created on first use and reused for later taps.
                        if (oneKeyLoginUtils == null) {
                            oneKeyLoginUtils = new OneKeyLoginHelper();
                        }
                        oneKeyLoginUtils.oneKeyLogin(this);
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    // 提交反馈成功，提示用户并关闭当前界面
                    Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        });
    }
}
