/*
 * Drives the app's start and main screen under Robolectric against the server that ServerTestBase
 * starts for the class, with a fresh EventBus per test. The splash tests click the privacy
 * dialog's buttons, then check the stored consent flag, the activity the splash starts and the
 * tool rows written to the database. The main screen tests click tabs, press back, read the exit
 * dialog and cut the network. Whatever one activity stores, such as consent or the tip having been
 * seen, is visible to a second activity built later in the same test.
 */
package com.cynemex.ai31_version2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.cynemex.ai31_version2.database.DatabaseSingle;
import com.cynemex.ai31_version2.database.entity.CreationListInfo;
import com.cynemex.ai31_version2.dialog.DialogTipAiFirst;
import com.cynemex.ai31_version2.dialog.PublicDialog;
import com.cynemex.ai31_version2.net.util.SharePreferenceUtils;
import com.cynemex.ai31_version2.ui.MainActivity;
import com.cynemex.ai31_version2.ui.SplashActivity;
import com.hcbai.pptzizhuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The start (privacy consent, init, main screen) and the main screen's tabs, tip, back and network check. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest extends ServerTestBase {
    /**
     * Reads every stored tool row from Java by running the DAO's suspend getAll inside a blocking
     * coroutine; the unchecked cast turns runBlocking's result into the list.
     */
    @SuppressWarnings("unchecked")
    private static List<CreationListInfo> tools() throws InterruptedException {
        return (List<CreationListInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DatabaseSingle.getInstance().getDb().creationListInfoDao().getAll(continuation));
    }

    @Test
    public void agreeingStoresConsentSeedsToolsAndOpensMain_nextStartSkipsTheDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());

        // The click only queues its work on the main looper, so the looper must be idled before
        // the stored consent flag can be read as true.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((Boolean) SharePreferenceUtils.get("isReadPrivacy", false));
        // The next activity starts only after the start-up work, which runs partly off the main
        // thread, so waitFor polls, idling the looper in 100 ms steps, for up to 15 s.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Unlike peek, getNextStartedActivity removes the intent it returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Tool seeding can finish after MainActivity is requested, so this waits for exactly 10
        // rows; the lambda wraps InterruptedException because BooleanSupplier cannot throw checked
        // exceptions.
        TestSupport.waitFor(() -> {
            try {
                return tools().size() == 10;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(10, tools().size());

        // Clearing the recorded dialog means a null below can only come from the second splash
        // showing none, since consent is now stored.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusingFinishesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse((Boolean) SharePreferenceUtils.get("isReadPrivacy", false));
    }

    @Test
    public void tabsSwitchPageIconAndColour_tipShowsOnce_backAsksFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first-use tip must appear on the first MainActivity setup.
        DialogTipAiFirst tip = TestSupport.shown(main.getSupportFragmentManager(), "DialogTipAiFirst");
        assertNotNull(tip);

        // The third tab maps to page index 2, since pages count from zero.
        main.viewBinding.layoutTab3.performClick();
        assertEquals(2, main.viewBinding.viewPager.getCurrentItem());
        // getCreatedFromResId shows which mipmap each tab icon came from: the selected tab uses
        // the _s image and the others the _n image.
        assertEquals(R.mipmap.maintab_3_s, shadowOf(main.viewBinding.ivTab3.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.maintab_1_n, shadowOf(main.viewBinding.ivTab1.getDrawable()).getCreatedFromResId());
        // The selected tab's text colour must differ from that of the unselected tabs.
        assertEquals(Color.parseColor("#333333"), main.viewBinding.tvTab3.getCurrentTextColor());
        assertEquals(Color.parseColor("#A7ADB8"), main.viewBinding.tvTab1.getCurrentTextColor());

        // Back does not finish at once; it first shows a PublicDialog tagged "MainDIAlog", and
        // only its OK view finishes the activity.
        main.onBackPressed();
        PublicDialog exit = TestSupport.shown(main.getSupportFragmentManager(), "MainDIAlog");
        assertEquals("退出应用", ((TextView) exit.requireView().findViewById(R.id.tvPublicTitle)).getText().toString());
        assertFalse(main.isFinishing());
        exit.requireView().findViewById(R.id.tvPublicOk).performClick();
        assertTrue(main.isFinishing());

        // A second MainActivity in the same test must not show the tip again, because the first
        // showing was remembered.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(TestSupport.shown(again.getSupportFragmentManager(), "DialogTipAiFirst"));
    }

    @Test
    public void noNetworkShowsToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network counts as no connection, so the network check during setup must
        // raise the toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("无网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
