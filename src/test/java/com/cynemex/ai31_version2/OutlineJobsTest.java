/*
 * Takes the Create tab's topic, file and text inputs through to EditOutlineActivity and checks the
 * outline it shows, the edits to titles, chapters and rows, the text censor, the login and pay
 * gates, and how failed outline requests are handled. The outline screen keeps its data in
 * MyApplication.createResponse, and outline() reads it there, so edits are checked in the model
 * and not only in views. row lays a RecyclerView out tall enough to bind every holder, menu and
 * tap open a dot's popup and click an item, type fills DialogEditTitle, and confirm clicks a
 * PublicDialog's OK. Network results are awaited with TestSupport.waitFor, and delays on the main
 * thread are run by idling the looper.
 */
package com.cynemex.ai31_version2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cynemex.ai31_version2.dialog.DialogEditTitle;
import com.cynemex.ai31_version2.dialog.DialogImg333;
import com.cynemex.ai31_version2.entity.CreateResponse;
import com.cynemex.ai31_version2.entity.OutlineVo;
import com.cynemex.ai31_version2.ext.PayExtKt;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.ServerConfig;
import com.cynemex.ai31_version2.ui.CreationMainFragment;
import com.cynemex.ai31_version2.ui.EditOutlineActivity;
import com.cynemex.ai31_version2.ui.LoginActivity;
import com.cynemex.ai31_version2.ui.MainActivity;
import com.cynemex.ai31_version2.ui.PayActivity;
import com.cynemex.ai31_version2.ui.PictureAllActivity;
import com.cynemex.ai31_version2.ui.TextCensorHelper;
import com.cynemex.ai31_version2.ui.ThemeSelectActivity;
import com.hcbai.pptzizhuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.SignUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The Create tab to the outline, the outline screen and its edits, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OutlineJobsTest extends ServerTestBase {
    /**
     * The outline built from this text has chapters 背景, 技术 and 效益, with rows 人口增长/耕地减少,
     * 传感器/无人机/大数据 and 增产/节水; the index checks below depend on that layout.
     */
    static final String TEXT = "智慧农业方案。一、背景：人口增长，耕地减少。二、技术：传感器，无人机，大数据。三、效益：增产，节水。";
    /**
     * Static and shared by every test in the class, so each signIn(boolean) call gets a name not
     * used before in the run.
     */
    private static int users;
    private MainActivity main;

    /** A new signed-in user (see ServerTestBase.signIn). */
    private static String signIn(boolean paid) {
        // Pre-increment, so the first call signs in user1, the next user2.
        String name = "user" + ++users;
        signIn(name, paid);
        return name;
    }

    private CreationMainFragment creation() {
        // Kept in main so started and outlineFrom can read the starts made from it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return TestSupport.shown(main.getSupportFragmentManager(), "f0");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String started(Activity from) {
        // The start may come from a network callback, hence the wait; peek leaves the intent
        // queued for the getNextStartedActivity that follows.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The outline screen started from the activity, once its outline is shown (or it closed). */
    private static EditOutlineActivity outlineFrom(Activity from) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EditOutlineActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the outline screen from the very intent the app sent, then waits until it has
        // loaded or closed.
        return loaded(Robolectric.buildActivity(EditOutlineActivity.class, intent).setup().get());
    }

    private static EditOutlineActivity loaded(EditOutlineActivity a) {
        // Loading ends either with btnNext shown, on success, or with the screen finishing, on
        // failure; the error test relies on the second case.
        TestSupport.waitFor(() -> a.viewBinding.btnNext.getVisibility() == View.VISIBLE || a.isFinishing());
        return a;
    }

    private static OutlineVo outline() {
        // The outline is read from the application's createResponse, where the screen's edits are
        // stored.
        return MyApplication.getInstance().createResponse.getData().getOutlineFormat();
    }

    private static List<String> titles(List<OutlineVo.Chapter> list) {
        List<String> out = new ArrayList<>();
        for (OutlineVo.Chapter c : list) out.add(c.chapterTitle);
        return out;
    }

    /** Row i of a list, laid out tall enough that every row is bound. */
    private static View row(RecyclerView rv, int i) {
        // An exact height of 20000 pixels makes the list bind every row, so
        // findViewHolderForAdapterPosition does not return null for rows that would be off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the menu dot of chapter c (row -1) or of row r of chapter c, then the menu item. */
    private static void menu(EditOutlineActivity a, int c, int r, int item) {
        View chapter = row(a.viewBinding.recyclerView, c);
        // A negative r selects the chapter row itself; otherwise the chapter's inner list is laid
        // out the same way and row r is taken from it.
        View anchor = r < 0 ? chapter : row(chapter.findViewById(R.id.recyclerViewInner), r);
        tap(anchor.findViewById(R.id.imgDot), item);
    }

    private static void tap(View anchor, int item) {
        anchor.performClick();
        // The menu is a PopupWindow, found as the application's latest one; the item id must be in
        // its content view, or findViewById returns null and the click throws.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Types into the open DialogEditTitle (after its prefill) and confirms; returns the prefilled text. */
    private static String type(FragmentManager fm, String text) {
        DialogEditTitle d = TestSupport.shown(fm, "dialogEditTitle");
        // The 200 ms idle lets the dialog's prefill land before it is read, so before holds the
        // old title, or an empty string for a new row.
        idle(200);
        String before = d.editText.getText().toString();
        d.editText.setText(text);
        d.requireView().findViewById(R.id.tvClickYes).performClick();
        return before;
    }

    private static void confirm(FragmentManager fm, String tag) {
        TestSupport.shown(fm, tag).requireView().findViewById(R.id.tvPublicOk).performClick();
        // Runs work posted by the OK handler before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topicToOutline() {
        String user = signIn(true);
        CreationMainFragment f = creation();
        // An empty topic is refused with the 请输入正确的文本 toast.
        f.viewBinding.tvGenerateTopic.performClick();
        assertEquals("请输入正确的文本", ShadowToast.getTextOfLatestToast());
        // The third example fills the topic with the dxscyjhs string and shows the clear icon;
        // clearing then empties the field.
        f.viewBinding.tvTopicExample3.performClick();
        assertEquals(f.getString(R.string.dxscyjhs), f.viewBinding.etTopic.getText().toString());
        assertEquals(View.VISIBLE, f.viewBinding.ivClearTopic.getVisibility());
        f.viewBinding.ivClearTopic.performClick();
        assertEquals("", f.viewBinding.etTopic.getText().toString());

        f.viewBinding.layoutSelectLanguage.performClick();
        DialogImg333 picker = TestSupport.shown(f.getChildFragmentManager(), "dialgimg");
        // Picking row 1 in the language dialog and committing sets both the label and the app-wide
        // languageCode to en.
        row(picker.requireView().findViewById(R.id.recyclerView), 1).performClick();
        picker.requireView().findViewById(R.id.tvCommitNet).performClick();
        assertEquals("英语", f.viewBinding.tvLanguage.getText().toString());
        assertEquals("en", MyApplication.getInstance().languageCode);

        f.viewBinding.etTopic.setText("校园安全教育");
        f.viewBinding.tvGenerateTopic.performClick();
        // The topic's outline shows the topic as its title, a subtitle built from it, and five
        // chapters; the user's use count on the server must then reach 1.
        EditOutlineActivity a = outlineFrom(main);
        assertEquals("校园安全教育", a.viewBinding.tvTitle.getText().toString());
        assertEquals("关于“校园安全教育”的演示", a.viewBinding.tvSubTitle.getText().toString());
        assertEquals(5, a.viewBinding.recyclerView.getAdapter().getItemCount());
        assertEquals("背景与意义", ((TextView) row(a.viewBinding.recyclerView, 0).findViewById(R.id.tvNameTitle)).getText().toString());
        TestSupport.waitFor(() -> server.aiUseCount(user) == 1);

        f.viewBinding.layoutTab4.performClick(); // translation tab: its example, clear, then the example again
        f.viewBinding.tvTranslateExample.performClick();
        f.viewBinding.ivClearTranslate.performClick();
        assertEquals("", f.viewBinding.etTranslate.getText().toString());
        f.viewBinding.tvTranslateExample.performClick();
        // The translation text becomes the outline's title directly.
        f.viewBinding.tvGenerate.performClick();
        assertEquals("人工智能正在改变我们的工作方式", outlineFrom(main).viewBinding.tvTitle.getText().toString());
    }

    @Test
    public void fileTabToOutline() throws Exception {
        signIn(true);
        // A text file in external storage's Documents folder; its numbered sections feed the
        // chapter checks below.
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/年度总结.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "年度工作总结。一、项目进展：完成三个版本，用户增长。二、团队建设：招聘五人，培训两次。三、明年计划：拓展市场。".getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.addExternalDir("sdcard"); // a device with external storage
        CreationMainFragment f = creation();
        f.viewBinding.layoutTab3.performClick();
        // The file tab hides the language selector.
        assertEquals(View.GONE, f.viewBinding.layoutLanguage.getVisibility());
        f.viewBinding.tvGenerate.performClick();
        // With no file chosen, generate asks for an upload.
        TestSupport.waitFor(() -> "请上传文档".equals(ShadowToast.getTextOfLatestToast()));

        f.viewBinding.layoutFile.performClick();
        // The file row starts the picker for a result; the test builds the picker from that intent
        // and hands its result back to main with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        PictureAllActivity picker = Robolectric.buildActivity(PictureAllActivity.class, pick.intent).setup().get();
        TestSupport.waitFor(() -> picker.viewBinding.recyclerView.getAdapter().getItemCount() == 2); // its folder, then the file
        row(picker.viewBinding.recyclerView, 1).performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(main).clearNextStartedActivities(); // the picker, also listed among the started activities
        assertEquals("年度总结.txt", f.viewBinding.tvFileName.getText().toString());

        f.viewBinding.tvGenerate.performClick();
        EditOutlineActivity a = outlineFrom(main);
        assertEquals("年度工作总结", a.viewBinding.tvTitle.getText().toString());
        // Numbered sections become chapters, and their comma-separated items become rows:
        // 一、项目进展：完成三个版本，用户增长 gives chapter 项目进展 with rows 完成三个版本 and 用户增长.
        assertEquals(List.of("项目进展", "团队建设", "明年计划"), titles(outline().chapters));
        assertEquals(List.of("完成三个版本", "用户增长"), titles(outline().chapters.get(0).chapterContents));
    }

    @Test
    public void outlineEdits() {
        signIn(true);
        // With inputText set, the outline screen generates from it without the Create tab.
        MyApplication.getInstance().inputText = TEXT;
        EditOutlineActivity a = loaded(Robolectric.buildActivity(EditOutlineActivity.class).setup().get());
        FragmentManager fm = a.getSupportFragmentManager();
        assertEquals(List.of("背景", "技术", "效益"), titles(outline().chapters));

        tap(a.viewBinding.titleMenu, R.id.tvTitleEdit);
        // type returns the prefill, so each check confirms that the dialog opened with the old
        // value; later asserts confirm that the new one was stored.
        assertEquals("智慧农业方案", type(fm, "智慧农业实施方案"));
        tap(a.viewBinding.subTitleMenu, R.id.tvTitleEdit);
        type(fm, "二〇二五年");
        // Chapter 1, row 2 is 大数据, and linEdit renames it.
        menu(a, 1, 2, R.id.linEdit);
        assertEquals("大数据", type(fm, "云计算"));
        // r = -1 targets chapter 2 itself, 效益, and tvChapterEdit renames its title.
        menu(a, 2, -1, R.id.tvChapterEdit);
        assertEquals("效益", type(fm, "经济效益"));

        assertEquals("智慧农业实施方案", a.viewBinding.tvTitle.getText().toString());
        assertEquals("二〇二五年", outline().subTitle);
        assertEquals("二〇二五年", a.viewBinding.tvSubTitle.getText().toString());
        assertEquals(List.of("传感器", "无人机", "云计算"), titles(outline().chapters.get(1).chapterContents));
        assertEquals("经济效益", ((TextView) row(a.viewBinding.recyclerView, 2).findViewById(R.id.tvNameTitle)).getText().toString());
        // These edits set the app-wide isOutlineEdited flag.
        assertTrue(MyApplication.getInstance().isOutlineEdited);

        // Next starts the theme screen without finishing this one; back then waits for
        // PublicDialog6's OK before the screen finishes.
        a.viewBinding.btnNext.performClick();
        assertEquals(ThemeSelectActivity.class.getName(), started(a));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        confirm(fm, "PublicDialog6");
        assertTrue(a.isFinishing());
    }

    @Test
    public void chapterEditIndexRules() {
        signIn(true);
        MyApplication.getInstance().inputText = TEXT;
        EditOutlineActivity a = loaded(Robolectric.buildActivity(EditOutlineActivity.class).setup().get());
        FragmentManager fm = a.getSupportFragmentManager();
        menu(a, 1, 1, R.id.linEdit2); // above row 1: the new row takes index 1
        // A dialog for a new row opens empty.
        assertEquals("", type(fm, "上"));
        menu(a, 2, 0, R.id.linEdit3); // below row 0: index 1
        type(fm, "下");
        menu(a, 1, 2, R.id.linEdit4); // delete row 2 (无人机) after PublicDialog 91
        // Row 2 here is 无人机 because 上 was inserted at index 1 and pushed it from 1 to 2.
        confirm(fm, "PublicDialog91");
        menu(a, 0, 1, R.id.linEditAddChapter); // promote row 1: it becomes the chapter's title
        menu(a, 2, -1, R.id.tvChapterAddSection); // a first row at index 0
        type(fm, "首");

        // Traced: chapter 1 went 传感器, 上, 无人机, 大数据 and then lost 无人机; chapter 2 went 增产, 下, 节水 and
        // then got 首 at index 0; in chapter 0, the promoted 耕地减少 replaced 背景 as the title, leaving
        // only 人口增长.
        assertEquals(List.of("人口增长"), titles(outline().chapters.get(0).chapterContents));
        assertEquals(List.of("传感器", "上", "大数据"), titles(outline().chapters.get(1).chapterContents));
        assertEquals(List.of("首", "增产", "下", "节水"), titles(outline().chapters.get(2).chapterContents));
        assertEquals(List.of("耕地减少", "技术", "效益"), titles(outline().chapters));

        // Deleting chapter 1 after confirmation moves 效益 to position 1, and its label is
        // renumbered to 章节2.
        menu(a, 1, -1, R.id.tvChapterDelete);
        confirm(fm, "PublicDialog91");
        assertEquals(List.of("耕地减少", "效益"), titles(outline().chapters));
        View second = row(a.viewBinding.recyclerView, 1);
        assertEquals("章节2", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("效益", ((TextView) second.findViewById(R.id.tvNameTitle)).getText().toString());
        assertEquals(2, a.viewBinding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void censorRefusesBlacklistedWordsLocallyAndRemotely() {
        signIn(true);
        List<String> got = new ArrayList<>();
        // Both outcomes are stored as strings: onSucceed stores the bare message, and onError
        // stores the code followed by the message.
        TextCensorHelper.TextCensorCallback callback = new TextCensorHelper.TextCensorCallback() {
            public void onSucceed(String msg) {
                got.add(msg);
            }

            public void onError(int code, String msg) {
                got.add(code + " " + msg);
            }
        };
        TextCensorHelper.checkText(null, "网络赌博的危害", callback); // the backend's word list, checked at once
        // The entry has no code prefix, so it came through onSucceed, and it was there without any
        // wait.
        assertEquals(List.of("您输入的内容中包含敏感词，请修改后输入"), got);

        CreationMainFragment f = creation();
        f.viewBinding.layoutTab2.performClick();
        f.viewBinding.etContent.setText("防范电信诈骗，从我做起。");
        // The text tab's generate path also refuses, with its own toast, and starts no screen.
        f.viewBinding.tvGenerate.performClick();
        TestSupport.waitFor(() -> "输入内容不合规，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        CacheUtils.saveConfigs(Map.of("AITOOL_ENABLE_TEXTCENSOR", "true")); // no local list: the censor service decides
        TextCensorHelper.checkText(null, "春天的校园", callback);
        // Remote answers arrive later, hence the waits; the first text gets 合规 and the second 不合规,
        // both through onSucceed.
        TestSupport.waitFor(() -> got.size() == 2);
        TextCensorHelper.checkText(null, "远离毒品", callback);
        TestSupport.waitFor(() -> got.size() == 3);
        assertEquals(List.of("合规", "不合规"), got.subList(1, 3));

        CacheUtils.saveConfigs(Map.of()); // censor off: passes without asking
        // With configs cleared, a word refused earlier passes at once, with no wait before the
        // assertion.
        TextCensorHelper.checkText(null, "赌博", callback);
        assertEquals("合规", got.get(3));
    }

    @Test
    public void textTabCapsAt5000Characters() {
        // Signed in without the paid flag: the length cap and the counter do not depend on the
        // right.
        signIn(false);
        CreationMainFragment f = creation();
        f.viewBinding.layoutTab2.performClick();
        assertEquals(View.VISIBLE, f.viewBinding.layoutContent.getVisibility());
        f.viewBinding.tvGenerate.performClick();
        assertEquals("请输入正确的文本", ShadowToast.getTextOfLatestToast());
        // The field cuts 5200 characters down to 5000, and the counter shows the length over 5000,
        // for example 37/5000, and 0/5000 after clearing.
        f.viewBinding.etContent.setText("农".repeat(5200));
        assertEquals(5000, f.viewBinding.etContent.length());
        assertEquals("5000/5000", f.viewBinding.tvContentCount.getText().toString());
        f.viewBinding.etContent.setText("农".repeat(37));
        assertEquals("37/5000", f.viewBinding.tvContentCount.getText().toString());
        f.viewBinding.ivClearContent.performClick();
        assertEquals("0/5000", f.viewBinding.tvContentCount.getText().toString());
    }

    @Test
    public void loginGateThenPayGate() {
        // No signIn here: generating from a topic opens PublicDialog in the fragment's child
        // manager, and its OK starts LoginActivity.
        CreationMainFragment f = creation();
        f.viewBinding.etTopic.setText("人工智能");
        f.viewBinding.tvGenerateTopic.performClick();
        confirm(f.getChildFragmentManager(), "PublicDialog"); // PublicDialog 7: not signed in
        assertEquals(LoginActivity.class.getName(), started(main));

        String user = signIn(false);
        boolean[] ran = {false};
        Function0<Unit> block = () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        };
        // Signed in without the right, ensureUsePay skips the block and shows PublicDialog19,
        // whose OK opens the pay screen.
        PayExtKt.ensureUsePay(main, block);
        assertFalse(ran[0]);
        confirm(main.getSupportFragmentManager(), "PublicDialog19");
        assertEquals(PayActivity.class.getName(), started(main));

        server.grantRight(user, "AI_TOOL");
        // After the grant, ensureUsePay is called from getAiUseCount's callback so that it sees
        // the refreshed right and runs the block; waitFor covers the round trip.
        PayExtKt.getAiUseCount(main, () -> {
            PayExtKt.ensureUsePay(main, block);
            return Unit.INSTANCE;
        });
        TestSupport.waitFor(() -> ran[0]);
    }

    @Test
    public void wrongSignatureRefused_outlineErrorsCloseWithToast() throws Exception {
        signIn(true);
        // Signs with the real app id and a timestamp in seconds but a wrong secret; the server
        // answers code 11200 with no data.
        String appId = CacheUtils.getConfig("AITOOL_PPT_APPID", "");
        long t = System.currentTimeMillis() / 1000;
        String bad = new SignUtil().sign(appId, "not-the-secret", t);
        CreateResponse answer = JSON.parseObject(new ApiClient(ServerConfig.baseUrl())
                .createOutlineFromStyle(appId, String.valueOf(t), bad, "人工智能"), CreateResponse.class);
        assertEquals(11200, answer.getCode());
        assertEquals("签名校验失败", answer.getDesc());
        assertNull(answer.getData());

        // With the wrong secret saved in config, the screen's own request fails, and it finishes
        // with the outline-failure toast.
        CacheUtils.saveConfigs(Map.of("AITOOL_PPT_APPID", appId, "AITOOL_PPT_SECRET", "not-the-secret"));
        MyApplication.getInstance().inputText = "人工智能";
        assertTrue(loaded(Robolectric.buildActivity(EditOutlineActivity.class).setup().get()).isFinishing());
        assertEquals("获取大纲数据失败，请重试", ShadowToast.getTextOfLatestToast());

        // Restores the server's real secret so that the next request is signed correctly.
        CacheUtils.saveConfigs(Map.of("AITOOL_PPT_APPID", appId, "AITOOL_PPT_SECRET", server.config("AITOOL_PPT_SECRET")));
        MyApplication.getInstance().inputText = "网络赌博的危害"; // sensitive: code 20002
        assertTrue(loaded(Robolectric.buildActivity(EditOutlineActivity.class).setup().get()).isFinishing());
        assertEquals("您输入的信息可能存在敏感内容(涉政、不实信息等)，请修改后重新提交", // a utilcode toast: its text is in its view
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());

        // a reply with data but no outline, then one that is no JSON at all
        for (String reply : List.of("{\"code\":0,\"data\":{\"sid\":\"s1\"}}", "<html>502 Bad Gateway</html>")) {
            // Port 0 lets the OS choose a free port; the fake answers every path with status 200
            // and the given reply.
            HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            fake.createContext("/", ex -> {
                // A length of 0 asks HttpServer for chunked encoding, so the body ends when the
                // exchange is closed.
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(reply.getBytes(StandardCharsets.UTF_8));
                ex.close();
            });
            fake.start();
            // Points server.url at the fake for this request; the finally block points it back at
            // the main server's port for later requests.
            System.setProperty("server.url", "http://localhost:" + fake.getAddress().getPort());
            try {
                // Both replies, JSON without an outline and text that is not JSON, must end in the
                // same failure toast and a finished screen.
                assertTrue(loaded(Robolectric.buildActivity(EditOutlineActivity.class).setup().get()).isFinishing());
                assertEquals("获取大纲数据失败，请重试", ShadowToast.getTextOfLatestToast());
            } finally {
                fake.stop(0);
                System.setProperty("server.url", "http://localhost:" + server.port());
            }
        }
    }
}
