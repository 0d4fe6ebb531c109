/*
 * Drives MainActivity's Mine tab under Robolectric and checks what it shows for signed-in and
 * signed-out users, that each row starts its own screen, and the report, share, pay and feedback
 * flows. The helper open clicks a view, checks the class of the next started activity and builds
 * that activity from the same intent, so each screen is set up from the intent the app sent.
 * PayResults is registered on the default EventBus only inside try/finally. The user's right is
 * changed on the server, and the tab is checked only after a pause/resume cycle.
 */
package com.cynemex.ai31_version2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cynemex.ai31_version2.ext.PayExtKt;
import com.cynemex.ai31_version2.net.event.PayResultEvent;
import com.cynemex.ai31_version2.ui.AboutMeActivity;
import com.cynemex.ai31_version2.ui.CreationMainFragment;
import com.cynemex.ai31_version2.ui.FeekCommitActivity;
import com.cynemex.ai31_version2.ui.HowToUseActivity;
import com.cynemex.ai31_version2.ui.HttpPrivacy3Activity;
import com.cynemex.ai31_version2.ui.LoginActivity;
import com.cynemex.ai31_version2.ui.MainActivity;
import com.cynemex.ai31_version2.ui.MineNewFragment;
import com.cynemex.ai31_version2.ui.PayActivity;
import com.cynemex.ai31_version2.ui.ReportActivity;
import com.cynemex.ai31_version2.ui.ShareAppActivity;
import com.hcbai.pptzizhuo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java.time.Duration;


/** The Mine tab's states and rows, the pay screen, feedback, report, about, share, agreements, help. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest extends ServerTestBase {
    /** Receives the pay screen's results. */
    public static class PayResults {
        /**
         * Events are added on whatever thread posts them, so the test polls this list with
         * TestSupport.waitFor instead of reading it once right after the click.
         */
        final List<PayResultEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PayResultEvent event) {
            events.add(event);
        }
    }

    private static String title(Activity activity) {
        // Every screen checked by title must have tvCustomTitle in its layout; otherwise
        // findViewById returns null and getText throws.
        return ((TextView) activity.findViewById(R.id.tvCustomTitle)).getText().toString();
    }

    /** Clicks the view and starts the screen it asks for, which must be of the given type. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        // The click must start exactly one activity; the next open then sees the start that
        // follows it.
        view.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a start is never
        // counted twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so its views are
        // bound and can be clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MineNewFragment mineTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // past the tabs' click throttle
        main.viewBinding.layoutTab4.performClick();
        // The tab switch is found through this tag: layoutTab4 yields the fragment tagged f3, as
        // layoutTab1 yields f0 later in this file.
        return TestSupport.shown(main.getSupportFragmentManager(), "f3");
    }

    @Test
    public void rowsOpenTheirScreens_payStaysUnpaid_grantedRightShowsBadge() {
        // Signed in without the paid flag, so the tab must show the pay row and hide the badge.
        signIn("hana0001", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MineNewFragment mine = mineTab(main);
        assertEquals("hana0001", mine.viewBinding.tvUserName.getText().toString());
        assertEquals(View.VISIBLE, mine.viewBinding.llPay.getVisibility());
        assertEquals(View.GONE, mine.viewBinding.vipBadge.getVisibility());

        assertEquals("意见反馈", title(open(main, mine.viewBinding.llFeedback, FeekCommitActivity.class)));
        ReportActivity report = open(main, mine.viewBinding.llReport, ReportActivity.class);
        assertEquals("举报", title(report));
        // The first submit with an empty field must only toast; the screen finishes only after
        // text is entered and the second submit succeeds.
        report.viewBinding.tvSubmit.performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        report.viewBinding.etContent.setText("内容不实");
        report.viewBinding.tvSubmit.performClick();
        assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        assertEquals("关于我们", title(open(main, mine.viewBinding.llAbout, AboutMeActivity.class)));
        ShareAppActivity share = open(main, mine.viewBinding.llShare, ShareAppActivity.class);
        share.viewBinding.tvShare.performClick();
        // The share button wraps its ACTION_SEND in a chooser, so the send intent is read from
        // EXTRA_INTENT, and its text must contain the app name.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(share.getString(R.string.app_name)));

        // Sets drop duplicates, so four rows must yield four distinct titles and four distinct
        // bodies; rows sharing one page text would leave texts smaller than 4.
        Set<String> titles = new HashSet<>(), texts = new HashSet<>();
        for (View row : new View[]{mine.viewBinding.llPrivacySettings, mine.viewBinding.llPrivacyPolicy,
                mine.viewBinding.llUserAgreement, mine.viewBinding.llProcessingAgreement}) {
            HttpPrivacy3Activity page = open(main, row, HttpPrivacy3Activity.class);
            titles.add(title(page));
            texts.add(page.viewBinding.tvContent.getText().toString());
        }
        assertEquals(Set.of("隐私设置", "隐私政策", "用户协议", "数据处理协议"), titles);
        assertEquals(4, texts.size());

        // Waits out the tab click throttle again so the switch to the Create tab is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        main.viewBinding.layoutTab1.performClick();
        CreationMainFragment create = TestSupport.shown(main.getSupportFragmentManager(), "f0");
        // The help link belongs to the Create fragment's own fourth sub-tab, not to the main tab
        // bar.
        create.viewBinding.layoutTab4.performClick();
        assertEquals(View.VISIBLE, create.viewBinding.tvHelp.getVisibility());
        assertEquals("使用帮助", title(open(main, create.viewBinding.tvHelp, HowToUseActivity.class)));

        // The returned fragment is not used; the checks below keep using mine.
        mineTab(main);
        PayResults results = new PayResults();
        // Registered just before paying and unregistered in finally, so a failed assertion cannot
        // leave this subscriber on the default bus for later tests.
        EventBus.getDefault().register(results);
        try {
            PayActivity pay = open(main, mine.viewBinding.llPay, PayActivity.class);
            // Pays for the third plan; the attempt must end unpaid, with a failure event and the
            // 支付未完成 toast, and the pay screen must stay open.
            pay.viewBinding.layoutPlan3.performClick();
            pay.viewBinding.tvPay.performClick();
            TestSupport.waitFor(() -> !results.events.isEmpty());
            assertFalse(results.events.get(0).isSuccess());
            assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
        } finally {
            EventBus.getDefault().unregister(results);
        }
        // Cycles the activity so the tab refreshes on resume; after the unfinished payment, the
        // badge stays hidden and the pay row stays shown.
        controller.pause().resume();
        assertEquals(View.GONE, mine.viewBinding.vipBadge.getVisibility());
        assertEquals(View.VISIBLE, mine.viewBinding.llPay.getVisibility());

        // Grants AI_TOOL on the server, then waits for getAiUseCount's callback before cycling
        // again, so the new right is known locally when the tab resumes.
        server.grantRight("hana0001", "AI_TOOL");
        // A one-element array lets the lambda set the flag; a local boolean cannot be assigned
        // from inside it.
        boolean[] refreshed = new boolean[1];
        PayExtKt.getAiUseCount(main, () -> {
            refreshed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        TestSupport.waitFor(() -> refreshed[0]);
        controller.pause().resume();
        assertEquals(View.VISIBLE, mine.viewBinding.vipBadge.getVisibility());
        assertEquals(View.GONE, mine.viewBinding.llPay.getVisibility());
        // With the right granted, the avatar must come from the imgloginvip resource.
        assertEquals(R.mipmap.imgloginvip, shadowOf(mine.viewBinding.ivAvatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signedOutShowsPayRowWithoutBadge_payRowAsksLoginFirst() {
        // No signIn here: the tab shows the login prompt and the pay row, hides logout, and leaves
        // cancel-account invisible while it still takes its space.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = mineTab(main);
        assertEquals(View.VISIBLE, mine.viewBinding.tvLogin.getVisibility());
        assertEquals(View.VISIBLE, mine.viewBinding.llPay.getVisibility());
        assertEquals(View.GONE, mine.viewBinding.vipBadge.getVisibility());
        assertEquals(View.GONE, mine.viewBinding.llLogout.getVisibility());
        assertEquals(View.INVISIBLE, mine.viewBinding.llCancelAccount.getVisibility());

        // Tapping pay while signed out opens PublicDialog with a login title and starts nothing;
        // only its OK button starts LoginActivity.
        mine.viewBinding.llPay.performClick();
        View ask = TestSupport.<com.cynemex.ai31_version2.dialog.PublicDialog>shown(
                main.getSupportFragmentManager(), "PublicDialog").requireView();
        assertEquals("登录提示", ((TextView) ask.findViewById(R.id.tvPublicTitle)).getText().toString());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        open(main, ask.findViewById(R.id.tvPublicOk), LoginActivity.class);
    }

    @Test
    public void feedbackCapsAt200_refusesEmpty_asksLoginWhenSignedOut_submitsWhenSignedIn() {
        ActivityController<FeekCommitActivity> controller = Robolectric.buildActivity(FeekCommitActivity.class,
                new Intent().putExtra("type", 1)).setup();
        FeekCommitActivity feedback = controller.get();
        View commit = feedback.findViewById(R.id.tvCommitNet);
        // Text of only spaces counts as empty and gets the enter-content toast.
        feedback.viewBinding.etContent.setText("   ");
        commit.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // The field cuts 250 characters down to 200, and the counter shows the stored length over
        // 200, for example 6/200 for the six-character text below.
        feedback.viewBinding.etContent.setText("好".repeat(250));
        assertEquals(200, feedback.viewBinding.etContent.getText().length());
        assertEquals("200/200", feedback.viewBinding.tvCount.getText().toString());
        feedback.viewBinding.etContent.setText("生成速度很快");
        assertEquals("6/200", feedback.viewBinding.tvCount.getText().toString());

        // Signed out, commit toasts 请登录 and starts LoginActivity, and the feedback screen stays
        // open.
        open(feedback, commit, LoginActivity.class);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // After signing in, the same button on the same screen submits and finishes it, so the
        // sign-in state is read when the button is clicked.
        signIn("ivan0001", false);
        commit.performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
