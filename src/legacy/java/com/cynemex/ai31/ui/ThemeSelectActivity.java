/*
 * Shows presentation templates in a two-column grid, lets the user pick one, then sends the
 * outline held in application-wide state to create the presentation. init sets up the title and
 * buttons for the launch type, wires the adapter and calls net(). net() fetches the template list
 * on a network thread and passes it to the main thread through a Handler. next() checks the
 * adapter's list and the AI_TOOL feature gate, then on a network thread serializes the shared
 * outline and sends it through the ApiClient that net() created; on success it opens
 * PPTResultActivity. mFlagTagOndestory, set in onDestroy, makes late background results skip their
 * UI work.
 */
package com.cynemex.ai31.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hcbai.pptzizhuo.R;
import com.cynemex.ai31.MyApplication;
import com.cynemex.ai31.databinding.ActivityThemeSelectBinding;
import com.cynemex.ai31.dialog.PublicDialog;
import com.cynemex.ai31.entity.CreateResponse;
import com.cynemex.ai31.entity.EventRefresh;
import com.cynemex.ai31.entity.IDialogCallBack;
import com.cynemex.ai31.entity.OutlineVo;
import com.cynemex.ai31.net.AppExecutors;
import com.cynemex.ai31.net.CacheUtils;
import com.cynemex.ai31.net.common.dto.ThemeDto;
import com.cynemex.ai31.net.constants.FeatureEnum;
import com.cynemex.ai31.net.constants.SysConfigEnum;
import com.cynemex.ai31.ui.adapter.DataListAdapter;

import a2.AppConfig;

import i2.ClickUtils;
import i2.ToastUtils;

import j2.Signer;
import j2.ApiClient;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSelectActivity extends BaseActivity<ActivityThemeSelectBinding> {
    /**
     * Written on the worker thread in net() and read only inside the main-thread Handler posted
     * after the assignment, so the grid gets the fully parsed list.
     */
    private List<ThemeDto> outlineResponse ;
    private DataListAdapter dataListAdapter;
    /**
     * Launch mode. A value of 0 gives a plain title and keeps the bottom button c. Any other
     * value, including a missing extra (which defaults to 1), puts next() on the title's right
     * action and hides c.
     */
    public int type;

    /**
     * Callers choose the mode here through the "type" extra that init reads back.
     */
    public static void startIntent(Context context,int type) {
        Intent intent = new Intent(context, ThemeSelectActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void events(EventRefresh refresh) {
        // Closes this screen when the posted EventRefresh carries the EVENTREFRESH24_FINISH path
        // and ignores every other path; the subscription runs it on the main thread.
        if (refresh.path.equals(EventRefresh.EVENTREFRESH24_FINISH)){
            finish();
        }
    }

    @Override
    public void init() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type",1);
        }
        if (type==0){
            getCustomTitle("选择模板");
        }else {
            getCustomTitle2("重选模版", new BaseActivity.OnRightClickListener() {
                @Override
                public void a() {
                    next();
                }
            });
            viewBinding.c.setVisibility(View.GONE);
        }

        // Each click passes type and position back to the adapter and writes the clicked theme's
        // key to the same shared field that net() fills with the first theme's key, so that field
        // already holds a value before any click.
        dataListAdapter = new DataListAdapter(new DataListAdapter.OnItemClickListener() {
            @Override
            public void a(int type, int position, ThemeDto obj) {
                dataListAdapter.f(type, position);
                MyApplication.d().j = obj.key;
            }
        });
        viewBinding.c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // Stable ids plus removing the item animator mean a changed cell is redrawn in place
        // without a change animation.
        dataListAdapter.setHasStableIds(true);
        ((SimpleItemAnimator)viewBinding.b.getItemAnimator())
                .setSupportsChangeAnimations(false);
        viewBinding.b.setItemAnimator(null);
        viewBinding.b.setAdapter(dataListAdapter);
        viewBinding.b.setLayoutManager(new GridLayoutManager(this, 2));
        adControl.w(viewBinding.a,this);
        // Runs last, after the adapter is attached, because its Handler calls into
        // dataListAdapter.
        net();
    }

    /**
     * Set only in onDestroy. Background paths check it before posting UI work so nothing touches a
     * torn-down screen.
     */
    private boolean mFlagTagOndestory = false;
    private void net(){
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Whole seconds, e.g. 12345678 ms becomes 12345. The same value is sent as the
                // timestamp string and used when deriving the signature, so both describe one
                // instant.
                long currentTime = System.currentTimeMillis() / 1000;
                String timestamp = String.valueOf(currentTime);
                String signature = new Signer().a(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(),""), CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.getKeyName(),""), currentTime);

                String str = null;
                // Kept in a field so onDestroy can cancel its pending call and next() can reuse
                // it; next() relies on this assignment having already run.
                client = new ApiClient("https://zwapi.xfyun.cn");
                try {
                    //调用模板接口
                    str = client.h(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(),""), timestamp, signature);
                } catch (IOException e) {
                    // On failure str stays null, the emptiness check below skips parsing, and the
                    // grid stays empty with no message.
                    e.printStackTrace();
                }
                try {
                    // The flag is checked both before and after reading the data field, so a
                    // response that arrives after teardown is dropped.
                    if (mFlagTagOndestory){
                        return;
                    }
                    if (!TextUtils.isEmpty(str)){
                        JSONObject jsonObject = new JSONObject(str);
                        // getString throws JSONException when the key is absent; the catch below
                        // only logs it, so nothing is shown.
                        String data = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(data)){
                            if (mFlagTagOndestory){
                                return;
                            }
                            outlineResponse = new Gson().fromJson(data,new TypeToken<List<ThemeDto>>(){}.getType());
                            // The Handler is bound to the main looper, so handleMessage runs on
                            // the UI thread; sendEmptyMessage(1) only triggers it, and the what
                            // value is never read.
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);
                                    try {
                                        // A null or empty list leaves both the adapter and the
                                        // shared key unchanged.
                                        if (outlineResponse!=null &&outlineResponse.size()>0) {
                                            MyApplication.d().j = outlineResponse.get(0).key;
                                            dataListAdapter.e(outlineResponse);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }.sendEmptyMessage(1);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_theme_select;
    }

    @Override
    public boolean isUserEvent() {
        return true;
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    private void next() {
        if (ClickUtils.a()) {
            // Only a non-null adapter with a non-empty list b goes on; otherwise a toast asks the
            // user to choose a template.
            if (dataListAdapter != null && dataListAdapter.b != null&& dataListAdapter.b.size() > 0) {
                if (mFlagTagOndestory){
                    return;
                }
                // When AppConfig.X() or CacheUtils.isNeedPay() is true and AI_TOOL cannot be used,
                // dialog 19 is shown, its ok callback opens PayActivity, and no request is sent.
                if (AppConfig.X() || CacheUtils.isNeedPay()) {
                    if (!CacheUtils.canUse(FeatureEnum.AI_TOOL)){
                        PublicDialog dialogVipHint = PublicDialog.M0(19);
                        dialogVipHint.N0(new IDialogCallBack() {
                            @Override
                            public void ok(String content) {
                                startActivity(new Intent(ThemeSelectActivity.this, PayActivity.class));
                            }
                        });
                        dialogVipHint.show(getSupportFragmentManager(), "DialogVipHint");
                        return;
                    }
                }
                // The loading dialog is shown before the worker starts; each result path that
                // posts to the main thread hides it.
                showLoadDialog(false);
                AppExecutors.runNetworkIO(new Runnable() {
                    @Override
                    public void run() {
                        // Timestamp and signature are built the same way as in net(), but fresh
                        // for this request.
                        long currentTime = System.currentTimeMillis() / 1000;
                        String timestamp = String.valueOf(currentTime);
                        String signature = new Signer().a(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(),""), CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.getKeyName(),""), currentTime);
                        try {
                            if (mFlagTagOndestory){
                                return;
                            }
                            String str = null;
                            // The same gate is evaluated again on the worker thread just before
                            // the request.
                            if (AppConfig.X() || CacheUtils.isNeedPay()){
                                if (!CacheUtils.canUse(FeatureEnum.AI_TOOL)){
                                    PublicDialog dialogVipHint = PublicDialog.M0(19);
                                    dialogVipHint.N0(new IDialogCallBack() {
                                        @Override
                                        public void ok(String content) {
                                            startActivity(new Intent(ThemeSelectActivity.this, PayActivity.class));
                                        }
                                    });
                                    dialogVipHint.show(getSupportFragmentManager(), "DialogVipHint");
                                    return;
                                }
                            }
                            OutlineVo outlineVo = new OutlineVo(MyApplication.d().g.getData().getTitle(), MyApplication.d().g.getData().getSubTitle(), MyApplication.d().g.getData().getOutlineFormat().chapters);
                            // Empty title and subTitle in the outline format are filled from the
                            // data's own title and subtitle before serializing. This changes the
                            // shared object itself, e.g. an empty format title with data title "A"
                            // is sent as "A".
                            if (MyApplication.d().g.getData().getOutlineFormat().title.isEmpty()){
                                MyApplication.d().g.getData().getOutlineFormat().title = MyApplication.d().g.getData().getTitle();
                            }
                            if (MyApplication.d().g.getData().getOutlineFormat().subTitle.isEmpty()){
                                MyApplication.d().g.getData().getOutlineFormat().subTitle = MyApplication.d().g.getData().getSubTitle();
                            }
                            String jsonString = com.alibaba.fastjson.a_2.toJSONString(MyApplication.d().g.getData().getOutlineFormat());
                            // Uses the client created in net(). The fourth argument is an empty
                            // string when MyApplication.d().b is true, otherwise
                            // MyApplication.d().k.
                            str = client.f(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(),""), timestamp, signature, MyApplication.d().b?"":MyApplication.d().k,jsonString);//调用新建ppt
                            CreateResponse userResponse = com.alibaba.fastjson.a_2.parseObject(str, CreateResponse.class);
                            // Both an unparsable result and a non-zero code count as failure. Only
                            // a non-null response can report its code, e.g. code 5 makes the toast
                            // end in 5.
                            if (userResponse == null || userResponse.getCode()!=0) {
                                if (userResponse!=null){
                                    if (mFlagTagOndestory) {
                                        return;
                                    }
                                    new Handler(Looper.getMainLooper()){
                                        @Override
                                        public void handleMessage(@NonNull Message msg) {
                                            super.handleMessage(msg);
                                            hideLoadDialog();
                                            ToastUtils.show(ThemeSelectActivity.this, "PPT生成失败,错误码" + userResponse.getCode());
                                        }
                                    }.sendEmptyMessage(1);
                                    return;
                                }
                                if (mFlagTagOndestory) {
                                    return;
                                }
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(@NonNull Message msg) {
                                        super.handleMessage(msg);
                                        hideLoadDialog();
                                        ToastUtils.show(ThemeSelectActivity.this, "PPT生成失败");
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                //-------------------------------------------
                                //生成成功
                                //-------------------------------------------
                                MyApplication.d().l = userResponse;
                                // The response is stored in the shared field l before switching
                                // threads. Here the destroyed check runs on the main thread, right
                                // before the result screen is opened.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(@NonNull Message msg) {
                                        super.handleMessage(msg);
                                        if (mFlagTagOndestory) {
                                            return;
                                        }
                                        hideLoadDialog();
                                        PPTResultActivity.startIntent(ThemeSelectActivity.this,"");
                                    }
                                }.sendEmptyMessage(1);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Any exception in the block, including a missing client or a null
                            // field in the shared outline, ends with the loading dialog hidden and
                            // the exception message shown.
                            if (mFlagTagOndestory){
                                return;
                            }
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);
                                    hideLoadDialog();
                                    ToastUtils.show(ThemeSelectActivity.this, "生成错误"+e.getMessage());
                                }
                            }.sendEmptyMessage(1);

                        }
                    }
                });

            }else {
                ToastUtils.show(ThemeSelectActivity.this,"请选择模板");
            }
        }

    }
    /**
     * Null until net()'s worker assigns it.
     */
    private ApiClient client;

    @Override
    public void onDestroy() {
        // A pending call is cancelled before teardown. The flag is set after super.onDestroy, so
        // results that reach their checks from then on are discarded.
        if (client!=null) {
            if (client.call != null) {
                client.call.cancel();
            }
        }
        super.onDestroy();
        mFlagTagOndestory = true;
    }
}
