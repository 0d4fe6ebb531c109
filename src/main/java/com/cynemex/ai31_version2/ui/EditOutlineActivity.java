/*
 * Shows an outline produced by a server call and lets the user edit it in place before moving on
 * to theme selection. init() first clears the shared outline on MyApplication. A network worker
 * then signs a request with the configured appId and secret and a timestamp in seconds. It chooses
 * the file-based or the text-based call from isFileTab, parses the JSON into
 * MyApplication.createResponse, and posts the result to the main thread. There the adapter and the
 * title views are filled and the loading layout is hidden. Menu and adapter callbacks load the
 * current text into the title field, then showEditDialog writes the user's input straight into the
 * shared chapters list and refreshes the adapter.
 */
package com.cynemex.ai31_version2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.blankj.utilcode.util.ToastUtils;
import com.hcbai.pptzizhuo.R;
import com.cynemex.ai31_version2.MyApplication;
import com.cynemex.ai31_version2.databinding.ActivityStyleCreateBinding;
import com.cynemex.ai31_version2.dialog.DialogEditTitle;
import com.cynemex.ai31_version2.dialog.PublicDialog;
import com.cynemex.ai31_version2.entity.CreateResponse;
import com.cynemex.ai31_version2.entity.EventRefresh;
import com.cynemex.ai31_version2.entity.IDialogCallBack;
import com.cynemex.ai31_version2.entity.OutlineVo;
import com.cynemex.ai31_version2.net.AppExecutors;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.ai.AiInterface;
import com.cynemex.ai31_version2.net.constants.SysConfigEnum;
import com.cynemex.ai31_version2.ui.adapter.AdapterCreateStyle;
import com.cynemex.ai31_version2.util.ClickUtils;
import com.cynemex.ai31_version2.util.CommonUtils;
import com.cynemex.ai31_version2.util.KotlinUtils;
import com.cynemex.ai31_version2.util.StatusBarHelper;
import com.cynemex.ai31_version2.util.ToastUtils2;

import api.ApiClient;
import api.SignUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditOutlineActivity extends BaseActivity<ActivityStyleCreateBinding> {

    /**
     * Starts the screen with no extras. The request input is read from MyApplication instead:
     * isFileTab, pickedFile and inputText.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, EditOutlineActivity.class);
        context.startActivity(intent);
    }

    private AdapterCreateStyle adapter;
    private ApiClient client;

    private DialogEditTitle dialogEditTitle;
    /**
     * Text that prefills the edit dialog. A menu or adapter callback sets it just before calling
     * showEditDialog, and it is read 100 ms after the dialog is shown.
     */
    private String title = "";


    /**
     * Set in onDestroy. Both the network worker and the main-thread handlers read it, so none of
     * them update a screen that has gone away.
     */
    private boolean mDestroyed = false;
    /**
     * Becomes true only after the main-thread handler has filled the outline views.
     */
    private boolean mOutlineLoaded = false;

    /**
     * 获取大纲数据失败，请重试
     */
    private void error() {
        // error() is called from the network worker. After the early return it posts to the main
        // looper, because the toast and finish() must run on the UI thread.
        if (mDestroyed) return;
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                ToastUtils2.show(EditOutlineActivity.this,"获取大纲数据失败，请重试");
                EditOutlineActivity.this.finish();
            }
        }.sendEmptyMessage(1);
    }

    /**
     * 显示编辑对话框
     */
    private void showEditDialog(int position, int parentPosition, int action) {
        // 初始化对话框
        dialogEditTitle = DialogEditTitle.create();
        // Action codes: 1 edits a title (position -1 is the main title, -2 the subtitle, otherwise
        // a chapter index). 5 edits chapters[parentPosition].chapterContents[position]. 6 and 7
        // insert a new row above or below that item. 12 inserts a first row into
        // chapters[position]. Every branch sets isOutlineEdited.
        dialogEditTitle.setCallBack(new IDialogCallBack() {
            @Override
            public void ok(String s) {
                // 实现对话框中确认按钮点击后的逻辑
                if (action == 5) {
                    // 编辑二级标题
                    MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position).chapterTitle = s;
                    // Logs the new text together with both indexes. For action 5, parentPosition
                    // is the chapter index and position is the sub-row index inside it.
                    Log.e("url","" + s + "=字段  " + position + "=position   " + parentPosition + "=parentPosition");
                    MyApplication.getInstance().isOutlineEdited = true;
                } else if (action == 1) {
                    // 编辑主标题、副标题或一级标题
                    if (position == -1) {
                        MyApplication.getInstance().createResponse.getData().getOutlineFormat().title = s;
                        viewBinding.tvTitle.setText(MyApplication.getInstance().createResponse.getData().getOutlineFormat().title);
                    } else if (position == -2) {
                        MyApplication.getInstance().createResponse.getData().getOutlineFormat().subTitle = s;
                        viewBinding.tvSubTitle.setText(MyApplication.getInstance().createResponse.getData().getOutlineFormat().subTitle);
                    } else {
                        // 更新指定位置的章节标题
                        MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(position).chapterTitle = s;
                    }
                    MyApplication.getInstance().isOutlineEdited = true;
                    Log.e("url","" + s + "=字段  " + position + "=position   ");
                } else if (action == 6) {
                    // 在上方增加一行的逻辑
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterTitle = s;
                    // Action 6 inserts at position, so the new row takes the clicked row's index
                    // and the clicked row moves down by one. A negative position is clamped to 0,
                    // so position -1 inserts at the head.
                    MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.add((position >= 0 ? position : 0), chapter);
                    Log.e("url","上方增加一行   " + s + "=字段  " + position + "=position   " + parentPosition + "=parentPosition");
                    MyApplication.getInstance().isOutlineEdited = true;
                } else if (action == 7) {
                    // 在下方增加一行的逻辑
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterTitle = s;
                    // Action 7 inserts at position + 1. With three sub-rows and position 2, that
                    // is index 3, which appends the row at the end.
                    MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.add(position + 1, chapter);
                    Log.e("url","下方增加一行   " + s + "=字段  " + position + "=position   " + parentPosition + "=parentPosition");
                    MyApplication.getInstance().isOutlineEdited = true;
                } else if (action == 12) {
                    // 增加二级标题的逻辑
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterTitle = s;
                    // A chapter can arrive without a chapterContents list. One is created here so
                    // that the add at index 0 below has a list to go into.
                    if (MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(position).chapterContents == null)
                        MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(position).chapterContents = new ArrayList<>();
                    MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(position).chapterContents.add(0, chapter);
                    MyApplication.getInstance().isOutlineEdited = true;
                }

                // 更新适配器
                adapter.notifyDataSetChanged();
            }
        });
        // 显示对话框
        dialogEditTitle.show(getSupportFragmentManager(), "dialogEditTitle");

        // 根据操作类型，延迟一段时间后为对话框设置初始文本
        if (action == 5 || action == 1) {
            // Only the editing actions 1 and 5 prefill the dialog, using the title captured by the
            // caller. The insert actions 6, 7 and 12 open it empty. DialogFragment.show() commits
            // asynchronously, so the text is set from a delayed main-thread message rather than
            // right after show().
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // 为对话框设置标题文本
                    dialogEditTitle.setTitleText(title);
                }
            }.sendEmptyMessageDelayed(1, 100);
        }
    }



    // 根据EventBus事件结束活动
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void events(EventRefresh eventBusEvents) {
        // 判断事件类型，如果是特定事件，则结束当前活动
        if (eventBusEvents.path.equals(EventRefresh.EVENTREFRESH24_FINISH) || eventBusEvents.path.equals(EventRefresh.EVENTREFRESH29FINISH)) {
            // Either of the two finish paths closes this screen. Any other path is ignored.
            finish();
        }
    }

    @Override
    public boolean isUserEvent() {
        return true;
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_style_create;
    }

    // 初始化方法
    @Override
    public void init() {
        // 设置生成状态为false
        MyApplication.getInstance().isOutlineEdited = false;
        // 获取自定义标题布局
        getCustomTitle("生成大纲");
        // 点击返回按钮时弹出返回确认
        ImageView imgClickFinish = findViewById(R.id.imgClickFinish);
        imgClickFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it shows the same confirmation
                // dialog as the system back key.
                onBackPressed();
            }
        });

        // 设置软键盘模式为压缩视图
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        StatusBarHelper.applyStatusBar(EditOutlineActivity.this);

        viewBinding.titleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main-title menu is opened with row position -1. The callback maps position
                // -1 to the main title and -2 to the subtitle, loading that text into title before
                // showEditDialog runs.
                CommonUtils.showChapterMenu(viewBinding.titleMenu, EditOutlineActivity.this,getLayoutInflater(), -1 ,new ChapterActionListener() {
                    @Override
                    public void onAction(int position, int current, int flag) {
                        if (position == -1) {
                            title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().title;
                        } else if (position == -2) {
                            title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().subTitle;
                        }
                        showEditDialog(position,current,flag);
                    }

                    @Override
                    public void onSelect(int position) {

                    }
                });
            }
        });

        // 为副标题按钮添加点击事件，逻辑同上
        viewBinding.subTitleMenu.setOnClickListener(v -> {
        // 显示操作菜单，根据操作类型更新标题
            CommonUtils.showChapterMenu(viewBinding.subTitleMenu, EditOutlineActivity.this, getLayoutInflater(), -2, new ChapterActionListener() {
                @Override
                public void onAction(int position, int current, int flag) {
                    if (position == -1) {
                        title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().title;
                    } else if (position == -2) {
                        title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().subTitle;
                    }
                    showEditDialog(position,current,flag);
                }

                @Override
                public void onSelect(int position) {

                }
            });
        });
        // The adapter starts with an empty list. The chapters are supplied later through
        // updateItems, once the worker has parsed the response.
        adapter = new AdapterCreateStyle(this, new ArrayList<>(), getLayoutInflater());
        // 视图内部，设置适配器监听器
        adapter.setChapterListener(new ChapterActionListener() {
            @Override
            public void onAction(int position, int current, int flag) {
                // 根据标志位（flag）的值，执行不同的操作
                if(flag == 5 || flag == 1){
                    // 当标志位为5或1时，根据条件更新标题
                    if (flag == 5) {
                        // 如果标志位为5，从特定位置获取标题
                        title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(current).chapterContents.get(position).chapterTitle;
                    } else if (position == -1) {
                        // 如果位置为-1，获取主标题
                        title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().title;
                    } else if (position == -2) {
                        // 如果位置为-2，获取次标题
                        title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().subTitle;
                    } else {
                        // 从普通位置获取标题
                        title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(position).chapterTitle;
                    }
                    // editTitleMode is 0 before editing existing text and 1 before inserting a row.
                    MyApplication.getInstance().editTitleMode = 0;
                    // For flag 5, current is the chapter index and position is the sub-row index.
                    // They are passed on as showEditDialog's parentPosition and position.
                    showEditDialog(position, current, flag);
                } else if(flag == 6 || flag == 7){
                    // 当标志位为6或7时，直接显示编辑对话框，无需更新标题
                    MyApplication.getInstance().editTitleMode = 1;
                    showEditDialog(position, current, flag);
                } else if(flag == 8){
                    // 当标志位为8时，显示确认删除的对话框
                    PublicDialog dialog = PublicDialog.newInstance(91);
                    dialog.setCallBack(new IDialogCallBack() {
                        @Override
                        public void ok(String s) {
                            // 确认删除后，执行删除操作，并通知适配器更新数据
                            MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(current).chapterContents.remove(position);
                            adapter.notifyDataSetChanged();
                            MyApplication.getInstance().isOutlineEdited = true;
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "PublicDialog91");
                } else if(flag == 11){
                    // 当标志位为11时，用该二级标题替换一级标题，并移除该二级标题
                    String title = MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(current).chapterContents.get(position).chapterTitle;
                    MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(current).chapterTitle = title;
                    MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(current).chapterContents.remove(position);
                    adapter.notifyDataSetChanged();
                    MyApplication.getInstance().isOutlineEdited = true;
                }else if(flag == 12){
                    // 当标志位为12时，操作与6或7相同，直接显示编辑对话框
                    MyApplication.getInstance().editTitleMode = 1;
                    showEditDialog(position, current, flag);
                }else if(flag == 14){
                    // 当标志位为14时，设置页面计数，显示确认删除的对话框
                    MyApplication.getInstance().pageCount = position + 1;
                    PublicDialog dialog = PublicDialog.newInstance(92);
                    dialog.setCallBack(new IDialogCallBack() {
                        @Override
                        public void ok(String s) {
                            // 确认删除后，执行删除操作，并更新适配器中的数据列表
                            List<OutlineVo.Chapter> arrayList = MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters;
                            // Removes the whole chapter from the shared list. The same list object
                            // is then handed back through updateItems rather than refreshed with
                            // notifyDataSetChanged.
                            arrayList.remove(position);
                            adapter.updateItems(arrayList);
                            MyApplication.getInstance().isOutlineEdited = true;
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "PublicDialog91");
                }
            }

            @Override
            public void onSelect(int position) {

                // 此处为空实现
            }
        });

        // 设置 RecyclerView 的适配器和布局管理器
        viewBinding.recyclerView.setAdapter(adapter);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adControl.showAd(viewBinding.adContainer,this);
        // 清空全局单例中的临时数据
        MyApplication.getInstance().createResponse = null;
        // Clearing both fields before the request makes the worker's parse result the only outline
        // this screen shows, rather than one left over from an earlier run.
        MyApplication.getInstance().outline  = null;

        // 打点

        AiInterface.sendCounts("CHAT_CONSTANTUIL");

        //异步获取大纲
        AppExecutors.runNetworkIO(new Runnable() {
            // Reached only through AppExecutors.runOnUi, so the toast and finish run on the main
            // thread.
            private void showSensitiveWarning() {
                ToastUtils.showShort("您输入的信息可能存在敏感内容(涉政、不实信息等)，请修改后重新提交");
                finishActivity();
            }

            private void finishActivity() {
                EditOutlineActivity.this.finish();
            }

            @Override
            public void run() {
                //当前时间戳（秒）
                long t = System.currentTimeMillis() / 1000;
                // Both values come from the cached configuration and default to empty strings when
                // absent.
                String appId = CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), "");
                String secret = CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.getKeyName(), "");
                SignUtil signUtil = new SignUtil();
                //参数  appid   secret 秘钥   时间戳
                String signature = signUtil.sign(appId, secret, t);
                // The same seconds value t that went into the signature is sent as the timestamp
                // string, so the signature and the timestamp the server receives agree.
                String timestamp = String.valueOf(t);

                //创建ApiClient实例
                String apiUrl = com.cynemex.ai31_version2.net.ServerConfig.baseUrl();
                // A new client is built on the worker thread each time the screen starts, using
                // the configured base URL.
                client = new ApiClient(apiUrl);

                //在非UI线程中进行API调用
                try {
                    String response = null;
                    // The file tab gets the outline built from the picked document, the other tabs
                    // from the input text. Both calls use the same appId, timestamp and signature.
                    if(MyApplication.getInstance().isFileTab) {
                        response = client.createOutlineFromCache(appId, timestamp, signature, MyApplication.getInstance().pickedFile);
                        // On this path the response is parsed twice: once here to check the code,
                        // and again below to store the result on MyApplication.
                        CreateResponse createResponse = JSON.parseObject(response, CreateResponse.class);
                        // On the file path a zero code means success. Otherwise the server's
                        // desc is shown when present, and a null parse result falls back to the
                        // generic message through error().
                        if (createResponse == null || createResponse.getCode() != 0) {
                            if (createResponse != null) {
                                // The destroyed flag is checked twice. It is checked here on the
                                // worker before posting, and again inside the handler, because the
                                // screen can be destroyed while the message is queued.
                                if (mDestroyed) return;

                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(@NonNull Message msg) {
                                        super.handleMessage(msg);
                                        if (mDestroyed) return;

                                        if (!TextUtils.isEmpty(createResponse.getDesc())) {
                                            ToastUtils2.show(EditOutlineActivity.this,createResponse.getDesc());
                                        } else {
                                            ToastUtils2.show(EditOutlineActivity.this,"获取大纲数据失败，请重试");
                                        }
                                        EditOutlineActivity.this.finish();
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                error();
                            }
                            // Any failure on the file path returns here, so the shared parsing
                            // below runs only after a zero code.
                            return;
                        }
                    } else {
                        // The text path has no code check at this point. The empty-response, code
                        // 20002 and missing-data checks below handle it.
                        response = client.createOutlineFromStyle(appId, timestamp, signature, MyApplication.getInstance().inputText);
                    }

                    if (mDestroyed) return;
                    // An empty or null response closes the screen without any toast.
                    if (!TextUtils.isEmpty(response)) {
                        MyApplication.getInstance().createResponse = JSON.parseObject(response, CreateResponse.class);
                        // Code 20002 is handled before the data checks. It shows the
                        // sensitive-content message and closes the screen instead of showing the
                        // generic failure.
                        if (MyApplication.getInstance().createResponse != null && MyApplication.getInstance().createResponse.getCode() == 20002) {
                            AppExecutors.runOnUi(() -> showSensitiveWarning());
                            return;
                        }
                        // The outline is shown only when the parsed response, its data and its
                        // outline format are all non-null. Otherwise the generic failure toast is
                        // shown and the screen closes.
                        if (MyApplication.getInstance().createResponse != null && MyApplication.getInstance().createResponse.getData() != null
                                && MyApplication.getInstance().createResponse.getData().getOutlineFormat() != null) {
                            if (MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters != null) {
                                // The loop runs from the end so that removing an entry does not
                                // shift indexes still to be visited. For example, titles [A, "",
                                // "", B] lose index 2, then index 1, and become [A, B].
                                for (int ik = MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.size() - 1; ik >= 0; ik--) {
                                    if (TextUtils.isEmpty(MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.get(ik).chapterTitle)) {
                                        MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters.remove(ik);
                                    }
                                }
                            }
                            // Posted to the main looper because this code runs on the network
                            // worker. The handler reads createResponse from MyApplication again
                            // when it runs.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);
                                    if (mDestroyed) return;
                                    if (adapter != null) adapter.updateItems(MyApplication.getInstance().createResponse.getData().getOutlineFormat().chapters);
                                    viewBinding.tvTitle.setText(MyApplication.getInstance().createResponse.getData().getOutlineFormat().title);
                                    viewBinding.tvSubTitle.setText(MyApplication.getInstance().createResponse.getData().getOutlineFormat().subTitle);
                                    viewBinding.titleLayout.setVisibility(View.VISIBLE);
                                    viewBinding.subTitleLayout.setVisibility(View.VISIBLE);
                                    viewBinding.btnNext.setVisibility(View.VISIBLE);
                                    viewBinding.tipsLayout.setVisibility(View.VISIBLE);
                                    viewBinding.outlineLayout.setVisibility(View.VISIBLE);
                                    // The loading layout is hidden only here, after every outline
                                    // section has been made visible.
                                    viewBinding.loadingLayout.setVisibility(View.GONE);
                                    viewBinding.bottomLayout.setVisibility(View.VISIBLE);
                                    mOutlineLoaded = true;
                                }
                            }.sendEmptyMessage(1);
                        } else {
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);

                                    if (mDestroyed) return;
                                    ToastUtils2.show(EditOutlineActivity.this,"获取大纲数据失败，请重试");
                                    EditOutlineActivity.this.finish();
                                }
                            }.sendEmptyMessage(1);
                        }
                    } else {
                        // An empty response finishes the screen, and it does so on the main
                        // thread.
                        AppExecutors.runOnUi(() -> finishActivity());
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // Only IOException and JSONException are caught. Both lead to the generic
                    // failure toast and finish through error().
                    error();
                }
            }
        });
        viewBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next step opens only when ClickUtils.canClick() returns true.
                // ThemeSelectActivity starts only after KotlinUtils.getTag calls back.
                if (ClickUtils.canClick()) {
                    KotlinUtils.getTag(EditOutlineActivity.this, new IDialogCallBack() {
                        @Override
                        public void ok(String s) {
                            EditOutlineActivity.this.startActivity(new Intent(EditOutlineActivity.this,ThemeSelectActivity.class));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Dialog type 6 asks for confirmation. The screen finishes only when its ok callback
        // fires, so back never closes the screen directly.
        PublicDialog dialog = PublicDialog.newInstance(6);
        dialog.setCallBack(new IDialogCallBack() {
            @Override
            public void ok(String s) {
                EditOutlineActivity.this.finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "PublicDialog6");
    }


    @Override
    public void onDestroy() {
        // Set before super.onDestroy() so that the worker and any queued handlers see it as early
        // as possible. isOutlineEdited is cleared when the screen goes away.
        mDestroyed = true;
        super.onDestroy();
        MyApplication.getInstance().isOutlineEdited = false;
    }
}
