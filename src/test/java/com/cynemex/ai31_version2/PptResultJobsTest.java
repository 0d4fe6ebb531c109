/*
 * Covers the path from theme selection to the PPT result screen and the history tab: choosing and
 * filtering templates, polling generation progress, saving and sharing the file, and opening and
 * deleting history entries. signed() builds each request's app id, timestamp and signature from
 * cached configs. outline, createPpt and pptUrl call the API directly and put createResponse,
 * pptCreateResult and pptTitle on the application, where the screens read them. Every screen
 * opened through start is kept in started and destroyed after the test. History is written and
 * read through CommonUtils to check what the screens stored.
 */
package com.cynemex.ai31_version2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cynemex.ai31_version2.entity.CreateResponse;
import com.cynemex.ai31_version2.entity.PPTBean;
import com.cynemex.ai31_version2.entity.ProgressResponse;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.InterfaceManager;
import com.cynemex.ai31_version2.net.ServerConfig;
import com.cynemex.ai31_version2.ui.HistoryFragment;
import com.cynemex.ai31_version2.ui.MainActivity;
import com.cynemex.ai31_version2.ui.PPTResultActivity;
import com.cynemex.ai31_version2.ui.PayActivity;
import com.cynemex.ai31_version2.ui.ThemeSelectActivity;
import com.cynemex.ai31_version2.ui.adapter.DataListResetAdapter;
import com.cynemex.ai31_version2.util.CommonUtils;
import com.hcbai.pptzizhuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import api.ApiClient;
import api.SignUtil;

/** The theme screen, the PPT result and the history tab, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PptResultJobsTest extends ServerTestBase {
    /**
     * Controllers of the screens built by start, in the order they were built; destroyScreens goes
     * through all of them after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the screens (and their polling). */
    @After
    public void destroyScreens() {
        // Exceptions are swallowed, so every controller gets its destroy call even if an earlier
        // one throws.
        for (ActivityController<?> c : started) {
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static String[] signed() {
        // The signature and the timestamp parameter use seconds, not milliseconds.
        long ts = System.currentTimeMillis() / 1000;
        String appId = CacheUtils.getConfig("AITOOL_PPT_APPID", "");
        // Returns app id, timestamp and signature, in that order, as the first three arguments of
        // every ApiClient call here; the config values are empty strings if configs have not been
        // loaded.
        return new String[]{appId, "" + ts, new SignUtil().sign(appId, CacheUtils.getConfig("AITOOL_PPT_SECRET", ""), ts)};
    }

    /** The outline the server makes of the topic, kept where EditOutlineActivity keeps it. */
    private static CreateResponse outline(String topic) throws Exception {
        String[] s = signed();
        MyApplication app = MyApplication.getInstance();
        app.inputText = topic;
        // Overwrites the application's createResponse, so each call replaces the outline the
        // screens read.
        app.createResponse = JSON.parseObject(new ApiClient(ServerConfig.baseUrl()).createOutlineFromStyle(s[0], s[1], s[2], topic), CreateResponse.class);
        return app.createResponse;
    }

    /** A PPT built on the server from the topic's outline: its create answer, as next() keeps it. */
    private static CreateResponse createPpt(String topic) throws Exception {
        String[] s = signed();
        String outline = JSON.toJSONString(outline(topic).getData().getOutlineFormat());
        // Sends the outline as JSON with template tpl01; the answer's sid names the task that is
        // polled afterwards.
        CreateResponse made = JSON.parseObject(new ApiClient(ServerConfig.baseUrl()).createPptByOutline(s[0], s[1], s[2], "", outline, "tpl01"), CreateResponse.class);
        MyApplication.getInstance().pptCreateResult = made;
        MyApplication.getInstance().pptTitle = topic;
        return made;
    }

    /** The file URL of a finished PPT on the server. */
    private static String pptUrl(String topic) throws Exception {
        String sid = createPpt(topic).getData().getSid();
        ProgressResponse p;
        // Each poll is re-signed with a fresh timestamp; the loop has no sleep and no limit, so it
        // ends only when process reaches 100.
        do {
            String[] s = signed();
            p = JSON.parseObject(new ApiClient(ServerConfig.baseUrl()).checkProgress(s[0], s[1], s[2], sid), ProgressResponse.class);
        } while (p.getData().getProcess() < 100);
        return p.getData().getPptUrl();
    }

    private static PPTBean entry(String url, String title, long time) {
        PPTBean bean = new PPTBean();
        bean.setPptUrl(url);
        bean.setTitle(title);
        bean.setTime(time);
        return bean;
    }

    private static View row(RecyclerView list, int position) {
        // Idles 100 ms so pending layout runs and the holder exists; the list keeps its own size,
        // so only rows already laid out can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialogView(FragmentManager manager, String tag, int id) {
        DialogFragment dialog = TestSupport.shown(manager, tag);
        return dialog.requireView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void grantStorage() {
        // Granted before each save or share in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package so the share step finds it installed; before this, sharing only
        // toasts 未安装微信.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private static WebView preview(PPTResultActivity result) {
        WebView web = (WebView) result.viewBinding.layoutWeb.getChildAt(0);
        // The preview is layoutWeb's first child; reporting progress 100 through its chrome client
        // marks the page as loaded before the save button and back dialog are checked.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        return web;
    }

    private static File shared(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A share must carry the PowerPoint MIME type; the file is taken from the path of the
        // EXTRA_STREAM URI.
        assertEquals("application/vnd.ms-powerpoint", send.getType());
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    private ThemeSelectActivity themes(int count) {
        ThemeSelectActivity theme = start(ThemeSelectActivity.class, null);
        // commitText becomes visible once the template request has answered, whether or not any
        // templates came back.
        TestSupport.waitFor(() -> theme.viewBinding.commitText.getVisibility() == View.VISIBLE);
        assertEquals(count, theme.viewBinding.recyclerView.getAdapter().getItemCount());
        return theme;
    }

    @Test
    public void themeToPptResultWithStoredHistoryEntryAndSavedFile() throws Exception {
        signIn("pptUser1", true);
        // Puts the outline on the application and keeps its title to compare with the stored
        // history entry.
        String title = outline("人工智能在教育中的应用").getData().getOutlineFormat().title;
        ThemeSelectActivity theme = themes(25);
        DataListResetAdapter templates = (DataListResetAdapter) theme.viewBinding.recyclerView.getAdapter();
        // Clicking row 1 selects it in the adapter and sets the app-wide selectedTheme to the same
        // item.
        row(theme.viewBinding.recyclerView, 1).performClick();
        assertEquals(1, templates.selectedPosition);
        assertEquals(templates.items.get(1), MyApplication.getInstance().selectedTheme);

        theme.viewBinding.commitText.performClick();
        TestSupport.waitFor(() -> shadowOf(theme).peekNextStartedActivity() != null);
        Intent next = shadowOf(theme).getNextStartedActivity();
        // An empty type extra starts a new generation; a PPT URL in it opens an existing file, as
        // the history test shows.
        assertEquals("", next.getStringExtra("type"));
        PPTResultActivity result = start(PPTResultActivity.class, next);
        // Generation is over once history holds its entry; by then progress reads 100% and the
        // theme screen is finishing.
        TestSupport.waitFor(() -> CommonUtils.getHistoryList().size() == 1);
        assertEquals("100%", text(result.viewBinding.tvProgress));
        assertTrue(theme.isFinishing());
        PPTBean stored = CommonUtils.getHistoryList().get(0);
        assertEquals(title, stored.getTitle());
        // The stored URL ends with the task's sid plus .ppt, and the cover URL contains the chosen
        // template's key.
        assertTrue(stored.getPptUrl().endsWith(MyApplication.getInstance().pptCreateResult.getData().getSid() + ".ppt"));
        assertTrue(stored.getCoverUrl().contains(templates.items.get(1).key));

        preview(result);
        assertEquals(View.VISIBLE, result.viewBinding.tvSaveShare.getVisibility());
        grantStorage();
        result.viewBinding.tvSaveShare.performClick();
        // linClickSave switches the dialog to saving before tvCommitNet confirms; without it,
        // tvCommitNet shares, as in the download test.
        dialogView(result.getSupportFragmentManager(), "DialogPPTSave", R.id.linClickSave).performClick();
        dialogView(result.getSupportFragmentManager(), "DialogPPTSave", R.id.tvCommitNet).performClick();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功,位置："));
        // The path is read from the toast after its fixed prefix; the file must contain the
        // outline title, and the same path is stored as downFilePath.
        File file = new File(ShadowToast.getTextOfLatestToast().substring("保存成功,位置：".length()));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(title));
        assertEquals(file.getAbsolutePath(), CommonUtils.getHistoryList().get(0).getDownFilePath());
        result.viewBinding.tvSaveShare.performClick(); // saving again reports the downloaded file
        dialogView(result.getSupportFragmentManager(), "DialogPPTSave", R.id.linClickSave).performClick();
        dialogView(result.getSupportFragmentManager(), "DialogPPTSave", R.id.tvCommitNet).performClick();
        // No waitFor here: the toast must already show the same path when the click returns.
        assertEquals("保存成功,位置：" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        result.viewBinding.tvReselectTheme.performClick();
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(ThemeSelectActivity.class.getName(), again.getComponent().getClassName());
        // Reselecting from the result screen passes type 1 to the theme screen.
        assertEquals(1, again.getIntExtra("type", 0));
    }

    @Test
    public void historyOpenShareDelete() throws Exception {
        signIn("pptUser2", false);
        // Builds two finished PPTs and saves history entries three days apart (3 × 86400000 ms),
        // with the older one first in the stored list.
        String oldUrl = pptUrl("城市垃圾分类"), newUrl = pptUrl("新能源汽车发展");
        long now = System.currentTimeMillis();
        LinkedList<PPTBean> list = new LinkedList<>();
        list.add(entry(oldUrl, "垃圾分类", now - 3 * 86400_000L));
        list.add(entry(newUrl, "新能源汽车", now));
        CommonUtils.saveHistoryList(list);

        MainActivity main = start(MainActivity.class, null);
        main.viewBinding.layoutTab3.performClick();
        HistoryFragment history = null;
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) history = (HistoryFragment) f;
        }
        RecyclerView rows = history.getViewBinding().recyclerView;
        assertEquals(2, rows.getAdapter().getItemCount());
        // The newer entry, stored second, is shown at row 0.
        assertEquals("新能源汽车", text(row(rows, 0).findViewById(R.id.tvTitle)));

        grantStorage();
        // linExit shares the row's file; without the package installed, it only toasts.
        row(rows, 1).findViewById(R.id.linExit).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        row(rows, 1).findViewById(R.id.linExit).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        File file = shared(shadowOf(main).getNextStartedActivity());
        assertTrue(file.length() > 0);
        // Screen row 1 is the older entry, which is stored at index 0, so that is where its
        // download path lands.
        assertEquals(file.getAbsolutePath(), CommonUtils.getHistoryList().get(0).getDownFilePath());

        // Deleting row 0, the newer entry, after confirming publicDialog9 leaves only oldUrl
        // stored and one row on screen.
        row(rows, 0).findViewById(R.id.linDelete).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        assertEquals("删除记录", text(dialogView(fm, "publicDialog9", R.id.tvPublicTitle)));
        dialogView(fm, "publicDialog9", R.id.tvPublicOk).performClick();
        assertEquals(oldUrl, CommonUtils.getHistoryList().get(0).getPptUrl());
        assertEquals(1, rows.getAdapter().getItemCount());

        row(rows, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Opening a row passes its pptUrl as type, so the result screen opens in view mode with
        // the stored title.
        assertEquals(oldUrl, open.getStringExtra("type"));
        PPTResultActivity view = start(PPTResultActivity.class, open);
        assertEquals("垃圾分类", text(view.viewBinding.tvPptTitle));
        preview(view);
        // After the preview loads, the preview layout is shown and its loading layout hidden.
        assertEquals(View.VISIBLE, view.viewBinding.layoutPreview.getVisibility());
        assertEquals(View.GONE, view.viewBinding.layoutPreviewLoading.getVisibility());

        row(rows, 0).findViewById(R.id.linDelete).performClick();
        dialogView(fm, "publicDialog9", R.id.tvPublicOk).performClick();
        assertTrue(CommonUtils.getHistoryList().isEmpty());
        // With the last entry deleted, the tab shows its empty-state layout.
        assertEquals(View.VISIBLE, history.getViewBinding().notDateLayout.getVisibility());
    }

    @Test
    public void filtersNarrowTheTemplates_emptyListTurnsTheButtonIntoARetry() {
        MyApplication.getInstance().topicLanguageIndex = 7; // Portuguese, as the Create tab's topic language
        ThemeSelectActivity theme = themes(0); // no configs loaded yet: the call cannot be signed
        assertEquals("暂无模板", text(theme.viewBinding.commitText));
        assertEquals(View.VISIBLE, theme.viewBinding.notThemeLayout.getVisibility());
        // Once configs are loaded, the retry can sign its request; clicking the button then loads
        // 25 templates and shows 确认.
        InterfaceManager.LoginNet.loadConfigs();
        TestSupport.waitFor(() -> !CacheUtils.getConfig("AITOOL_PPT_APPID", "").isEmpty());
        theme.viewBinding.commitText.performClick();
        TestSupport.waitFor(() -> theme.viewBinding.recyclerView.getAdapter().getItemCount() == 25);
        assertEquals("确认", text(theme.viewBinding.commitText));

        DataListResetAdapter templates = (DataListResetAdapter) theme.viewBinding.recyclerView.getAdapter();
        row(theme.viewBinding.recyclerView1, 1).performClick(); // 简约
        // Filters combine: style 简约 leaves 5 templates, adding colour 蓝色 leaves 1, and adding 金融
        // leaves none; filtering does not change topicLanguageIndex.
        TestSupport.waitFor(() -> templates.getItemCount() == 5);
        assertEquals(7, MyApplication.getInstance().topicLanguageIndex);
        for (int i = 0; i < 5; i++) assertEquals("简约", templates.items.get(i).style);
        row(theme.viewBinding.recyclerView2, 1).performClick(); // 蓝色
        TestSupport.waitFor(() -> templates.getItemCount() == 1);
        assertEquals("蓝色", templates.items.get(0).color);
        row(theme.viewBinding.recyclerView3, 2).performClick(); // 金融: none is 简约, 蓝色 and 金融
        TestSupport.waitFor(() -> "暂无模板".equals(text(theme.viewBinding.commitText)));
        assertEquals(View.GONE, theme.viewBinding.recyclerView.getVisibility());
    }

    @Test
    public void progressShowsPercentUntilHundred_backAsksWhileLoadingThenAfterPreview() throws Exception {
        signIn("pptUser3", true);
        createPpt("碳中和与绿色发展");
        // An empty type makes the screen poll the task that createPpt started.
        PPTResultActivity result = start(PPTResultActivity.class, new Intent().putExtra("type", ""));
        Set<String> seen = new HashSet<>();
        // Samples the progress label on every poll until history gains the entry; every quarter
        // step must have been seen, and the failure message lists what was.
        TestSupport.waitFor(() -> {
            seen.add(text(result.viewBinding.tvProgress));
            return CommonUtils.getHistoryList().size() == 1;
        });
        seen.add(text(result.viewBinding.tvProgress));
        assertTrue(seen.toString(), seen.containsAll(List.of("25%", "50%", "75%", "100%")));

        // While generating, back opens PublicDialog8 with a 生成中 message, and cancel keeps the
        // screen open.
        result.onBackPressed();
        FragmentManager fm = result.getSupportFragmentManager();
        assertTrue(text(dialogView(fm, "PublicDialog8", R.id.tvPublicContent)).contains("生成中"));
        dialogView(fm, "PublicDialog8", R.id.tvPublicCancel).performClick();
        assertFalse(result.isFinishing());
        preview(result);
        result.onBackPressed();
        // After the preview, the same dialog tag asks whether to leave, and OK finishes the
        // screen.
        assertEquals("确定要离开当前页面吗？", text(dialogView(fm, "PublicDialog8", R.id.tvPublicContent)));
        dialogView(fm, "PublicDialog8", R.id.tvPublicOk).performClick();
        assertTrue(result.isFinishing());

        MyApplication.getInstance().pptCreateResult.getData().setSid("none"); // a task the service does not know
        start(PPTResultActivity.class, new Intent().putExtra("type", ""));
        TestSupport.waitFor(() -> "PPT生成失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadEventsReportFailureOrStorePath_viewModeBackNeedsNoConfirm() throws Exception {
        signIn("pptUser4", false);
        // missing names a file the server lacks, so downloading it fails.
        String url = pptUrl("乡村振兴"), missing = ServerConfig.baseUrl() + "/api/aippt/file/none.ppt";
        LinkedList<PPTBean> list = new LinkedList<>();
        list.add(entry(url, "乡村振兴", System.currentTimeMillis()));
        list.add(entry(missing, "不存在", System.currentTimeMillis()));
        CommonUtils.saveHistoryList(list);
        grantStorage();

        // In view mode with the missing URL, sharing fails with 下载PPT失败, and index 1's
        // downFilePath stays null.
        PPTResultActivity failed = start(PPTResultActivity.class, new Intent().putExtra("type", missing));
        failed.viewBinding.tvSaveShare.performClick();
        dialogView(failed.getSupportFragmentManager(), "DialogPPTSave", R.id.tvCommitNet).performClick();
        TestSupport.waitFor(() -> "下载PPT失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CommonUtils.getHistoryList().get(1).getDownFilePath());
        failed.onBackPressed(); // view mode: no confirmation
        assertTrue(failed.isFinishing());
        // Destroyed here and removed from started, so destroyScreens does not destroy it a second
        // time.
        started.remove(0).destroy();

        PPTResultActivity view = start(PPTResultActivity.class, new Intent().putExtra("type", url));
        view.viewBinding.tvSaveShare.performClick();
        dialogView(view.getSupportFragmentManager(), "DialogPPTSave", R.id.tvCommitNet).performClick(); // share
        // Sharing without the package still downloads first: downFilePath is set before the
        // not-installed toast is checked.
        TestSupport.waitFor(() -> CommonUtils.getHistoryList().get(0).getDownFilePath() != null);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        view.viewBinding.tvSaveShare.performClick();
        dialogView(view.getSupportFragmentManager(), "DialogPPTSave", R.id.tvCommitNet).performClick();
        // The second share sends the file already stored at downFilePath.
        assertEquals(CommonUtils.getHistoryList().get(0).getDownFilePath(), shared(shadowOf(view).getNextStartedActivity()).getAbsolutePath());
    }

    @Test
    public void nextWithoutTheRightShowsTheVipDialog() throws Exception {
        signIn("pptUser5", false);
        outline("区块链技术入门");
        ThemeSelectActivity theme = themes(25);
        // Without the right, next shows PublicDialog19 titled 开通会员 and creates nothing, so
        // pptCreateResult stays null; its OK opens the pay screen.
        theme.viewBinding.commitText.performClick();
        FragmentManager fm = theme.getSupportFragmentManager();
        assertEquals("开通会员", text(dialogView(fm, "PublicDialog19", R.id.tvPublicTitle)));
        assertNull(MyApplication.getInstance().pptCreateResult);
        dialogView(fm, "PublicDialog19", R.id.tvPublicOk).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
    }
}
