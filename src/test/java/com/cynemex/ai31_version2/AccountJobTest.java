/*
 * Robolectric end-to-end tests of the account flows, run against the server fixture inherited from
 * ServerTestBase. Screens are driven by setting their bound fields and clicking their views.
 * Results are checked through the latest toast, view visibility and the credentials stored in
 * CacheUtils. Navigation follows the next started Intent, and that activity is built from it, so a
 * flow spans screens as it would for a user. Server answers arrive off the main thread, so the
 * tests poll with TestSupport.waitFor until a toast, a finishing flag or a stored value changes.
 */
package com.cynemex.ai31_version2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cynemex.ai31_version2.dialog.DialogCancel;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.InterfaceManager;
import com.cynemex.ai31_version2.net.util.SharePreferenceUtils;
import com.cynemex.ai31_version2.ui.LoginActivity;
import com.cynemex.ai31_version2.ui.MainActivity;
import com.cynemex.ai31_version2.ui.MineNewFragment;
import com.cynemex.ai31_version2.ui.PasswordHelpActivity;
import com.cynemex.ai31_version2.ui.RegisterActivity;
import com.cynemex.ai31_version2.ui.SplashActivity;
import com.hcbai.pptzizhuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** Register, login, auto-login, logout, cancel account, reset password by order. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends ServerTestBase {
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls until the latest toast equals the given text. Use it where the toast follows a server
     * answer rather than a check made on the click itself.
     */
    private static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(toast()));
    }

    /**
     * Takes the next queued started Intent from the given activity and asserts that it targets the
     * expected class. It then builds that activity with the same Intent so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fills all three fields and presses register without touching the agreement, so the caller
     * decides whether the agreement check passes.
     */
    private static void fill(RegisterActivity r, String name, String password, String again) {
        r.viewBinding.etUserName.setText(name);
        r.viewBinding.etPassword.setText(password);
        r.viewBinding.etPasswordAgain.setText(again);
        r.viewBinding.tvRegister.performClick();
    }

    /**
     * Ticks the agreement first, then waits until the screen closes itself after the server
     * accepts the account.
     */
    private static void register(RegisterActivity r, String name, String password) {
        r.viewBinding.tvAgree.performClick(); // tick the agreement
        fill(r, name, password, password);
        TestSupport.waitFor(r::isFinishing);
        assertEquals("注册成功", toast());
    }

    /**
     * Does not wait, so a caller can check an immediate validation toast or wait for the server's
     * answer.
     */
    private static void login(LoginActivity login, String name, String password) {
        login.viewBinding.etUserName.setText(name);
        login.viewBinding.etPassword.setText(password);
        login.viewBinding.tvLogin.performClick();
    }

    /**
     * Starts from the mine tab's login entry, so after a successful login the tab itself must
     * refresh to show the account.
     */
    private static void signInFromMine(MainActivity main, MineNewFragment mine, String name, String password) {
        mine.viewBinding.tvLogin.performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login(login, name, password);
        TestSupport.waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
    }

    private static MineNewFragment mineTab(MainActivity main) {
        // Moves Robolectric's paused clock forward, which SystemClock.elapsedRealtime follows, so
        // this tab click is not dropped as a repeat of an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // past the tabs' click throttle
        main.viewBinding.layoutTab4.performClick();
        return TestSupport.shown(main.getSupportFragmentManager(), "f3");
    }

    /**
     * Returns the root view of the DialogFragment shown under the tag; requireView fails if the
     * dialog has no view yet.
     */
    private static View dialogView(FragmentManager manager, String tag) {
        return TestSupport.<DialogFragment>shown(manager, tag).requireView();
    }

    /**
     * Covers a full journey: register two accounts, sign in as the first from the mine tab, log
     * out, sign in as the second, delete it, and confirm the deleted account can no longer log in.
     */
    @Test
    public void registerLoginMineLogout_thenSecondAccountCancelled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = mineTab(main);
        assertEquals(View.VISIBLE, mine.viewBinding.tvLogin.getVisibility());

        mine.viewBinding.tvLogin.performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.viewBinding.tvRegister.performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        register.viewBinding.tvAgree.performClick();
        fill(register, "alice01", "alice123", "alice123");
        // Runs the pending fragment transaction now, so the progress dialog can be checked while
        // the request is still in flight.
        register.getSupportFragmentManager().executePendingTransactions(); // the progress shows before the answer
        assertTrue(((DialogFragment) register.getSupportFragmentManager().findFragmentByTag("CircleDialog")).isAdded());
        TestSupport.waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        // The second account is registered on a separately built screen, and the first login
        // screen stays open for the next step.
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "bob0002", "bob12345");

        // Reuses the still-open login screen; finishing it must update the mine tab, which is
        // never rebuilt.
        login(login, "alice01", "alice123");
        TestSupport.waitFor(login::isFinishing);
        assertEquals("alice01", mine.viewBinding.tvUserName.getText().toString());
        assertEquals(View.VISIBLE, mine.viewBinding.tvUserName.getVisibility());
        assertEquals(View.VISIBLE, mine.viewBinding.llLogout.getVisibility());
        assertEquals(View.GONE, mine.viewBinding.tvLogin.getVisibility());

        mine.viewBinding.llLogout.performClick();
        // Logout asks for confirmation in a PublicDialog on the fragment's child manager, and its
        // OK clears the stored user name at once, so no wait is needed.
        View out = dialogView(mine.getChildFragmentManager(), "PublicDialog");
        assertEquals("退出登录", ((TextView) out.findViewById(R.id.tvPublicTitle)).getText().toString());
        out.findViewById(R.id.tvPublicOk).performClick();
        assertEquals(View.VISIBLE, mine.viewBinding.tvLogin.getVisibility());
        assertEquals(View.GONE, mine.viewBinding.tvUserName.getVisibility());
        assertEquals("", CacheUtils.getUserPassword().getUserName());

        signInFromMine(main, mine, "bob0002", "bob12345");
        assertEquals("bob0002", mine.viewBinding.tvUserName.getText().toString());
        // Deletion takes two dialogs: DialogCancel asks for the password, then a PublicDialog
        // confirms before the request is sent.
        mine.viewBinding.llCancelAccount.performClick();
        View cancel = dialogView(mine.getChildFragmentManager(), "DialogCancel");
        ((EditText) cancel.findViewById(R.id.password)).setText("bob12345");
        cancel.findViewById(R.id.tvClickYes).performClick();
        View sure = dialogView(mine.getChildFragmentManager(), "PublicDialog");
        assertEquals("注销账号", ((TextView) sure.findViewById(R.id.tvPublicTitle)).getText().toString());
        sure.findViewById(R.id.tvPublicOk).performClick();
        waitToast("注销成功");
        assertEquals(View.VISIBLE, mine.viewBinding.tvLogin.getVisibility());
        assertEquals("", CacheUtils.getUserPassword().getUserName());

        // A fresh login screen shows that the server removed the account, not only that the app
        // forgot the session.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(again, "bob0002", "bob12345");
        waitToast("用户名或密码错误");
    }

    /**
     * Checks the order of the register screen's validation. Each row holds a name, a password, a
     * repeat and the expected toast, and only the first failing rule is reported.
     */
    @Test
    public void registerChecksRunInOrder_thenAgreementThenServerRefusesTakenName() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A row with a 12-character name and a valid password still fails on the name, so the name
        // is checked first. The row with "abc!123" and an empty repeat reports an empty password,
        // so an empty repeat is caught before the character rule.
        String[][] steps = {
                {"", "", "", "用户名不能为空"},
                {"ab", "", "", "请输入3-11位的用户名"},
                {"abcdefghijkl", "abc123", "abc123", "请输入3-11位的用户名"},
                {"carol01", "", "", "密码不能为空"},
                {"carol01", "abc12", "abc12", "请输入6-16位的密码"},
                {"carol01", "abc!123", "", "密码不能为空"},
                {"carol01", "abc!123", "abc!123", "密码只能输入字母和数字"},
                {"carol01", "abc123", "abc124", r.getString(R.string.two_input_inconformity)},
        };
        for (String[] step : steps) {
            fill(r, step[0], step[1], step[2]);
            // The assertion message joins the row's inputs, so a failure shows which row broke.
            // These toasts come straight from the click, so no wait is used.
            assertEquals(step[0] + "/" + step[1] + "/" + step[2], step[3], toast());
        }
        // Valid inputs with the agreement unticked: a PublicDialog asks the user to tick it, and
        // the screen stays open.
        fill(r, "carol01", "abc123", "abc123");
        View agree = dialogView(r.getSupportFragmentManager(), "PublicDialog");
        assertEquals("请先阅读并勾选同意《用户协议》和《隐私政策》",
                ((TextView) agree.findViewById(R.id.tvPublicContent)).getText().toString());
        assertFalse(r.isFinishing());

        register(r, "carol01", "abc123");
        RegisterActivity twice = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ticks through ivAgree rather than tvAgree, so a server refusal here also shows that this
        // view sets the agreement.
        twice.viewBinding.ivAgree.performClick();
        fill(twice, "carol01", "abc456", "abc456");
        waitToast("用户名已存在");
        assertFalse(twice.isFinishing());
        // The progress dialog must be dismissed after a refusal as well as after success.
        assertNull(TestSupport.shown(twice.getSupportFragmentManager(), "CircleDialog"));
    }

    /**
     * Empty fields are refused locally with an immediate toast. A wrong password needs the server,
     * and after it no session is stored.
     */
    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "dave01", "dave1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "", "dave1234");
        assertEquals("请输入用户名", toast());
        login(login, "dave01", "");
        assertEquals("请输入密码", toast());
        login(login, "dave01", "dave9999");
        waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("", CacheUtils.getToken());
    }

    @Test
    public void deletionRefusedWithWrongPasswordOrPhone_phoneModeDeletesByNumber() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = mineTab(main);
        // Uses a user name shaped like a phone number, so the later phone-mode check has a number
        // to match.
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "13800138000", "erin1234");
        signInFromMine(main, mine, "13800138000", "erin1234");

        mine.viewBinding.llCancelAccount.performClick();
        View cancel = dialogView(mine.getChildFragmentManager(), "DialogCancel");
        // Confirming with an empty password is refused by the dialog before any confirmation
        // appears.
        cancel.findViewById(R.id.tvClickYes).performClick();
        assertEquals("请输入密码", toast());
        ((EditText) cancel.findViewById(R.id.password)).setText("erin9999");
        cancel.findViewById(R.id.tvClickYes).performClick();
        // A wrong password passes the dialog's own check and is refused only by the server after
        // the confirm step, so the session stays.
        dialogView(mine.getChildFragmentManager(), "PublicDialog").findViewById(R.id.tvPublicOk).performClick();
        waitToast("密码错误");
        assertEquals("13800138000", CacheUtils.getUserPassword().getUserName());
        assertEquals(View.VISIBLE, mine.viewBinding.tvUserName.getVisibility());

        // Phone mode (a one-key session): the number must be the account's; the backend then deletes by it.
        DialogCancel phone = DialogCancel.create(1);
        // Records what the dialog passes to its callback; null afterwards means the callback never
        // ran.
        String[] typed = new String[1];
        phone.setCallBack(s -> typed[0] = s);
        phone.show(mine.getChildFragmentManager(), "phone");
        View view = dialogView(mine.getChildFragmentManager(), "phone");
        ((EditText) view.findViewById(R.id.password)).setText("13900139000");
        view.findViewById(R.id.tvClickYes).performClick();
        // A number that differs from the signed-in user name is refused, and the callback is not
        // called.
        assertEquals("手机号码不正确，请输入当前手机号", toast());
        assertNull(typed[0]);
        ((EditText) view.findViewById(R.id.password)).setText("13800138000");
        view.findViewById(R.id.tvClickYes).performClick();
        assertEquals("13800138000", typed[0]);
        // Deletes the signed-in account by phone and signs out locally once the server confirms.
        InterfaceManager.LoginNet.logoutAccountByPhone();
        waitToast("注销成功");
        assertEquals("", CacheUtils.getUserPassword().getUserName());
    }

    /**
     * Runs SplashActivity's start-up login four ways. A stored password logs in, and a token-only
     * session refreshes its tokens. An expired refresh token logs out with no request, and a
     * refresh token that was already used is refused by the server.
     */
    @Test
    public void autoLoginAtStart_passwordThenRefreshPath_expiredOrRefusedRefreshLogsOut() {
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "fay0001", "fay12345");
        SharePreferenceUtils.put("isReadPrivacy", true);
        CacheUtils.saveUserPassword("fay0001", "fay12345");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> !CacheUtils.getToken().isEmpty());
        // Kept so later steps can compare tokens and reuse this first refresh token after it has
        // been spent.
        CacheUtils.LoginData first = CacheUtils.getLoginData();

        // A session kept by token only (no stored password, as a one-key login leaves it) refreshes its tokens.
        CacheUtils.saveUserPassword("fay0001", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> !first.token.equals(CacheUtils.getToken()));
        assertNotEquals(first.encryptedRefreshToken, CacheUtils.getLoginData().encryptedRefreshToken);
        assertEquals("fay0001", CacheUtils.getUserPassword().getUserName());

        // A refresh token past its expiry logs out without asking (the server would still take this one).
        CacheUtils.LoginData fresh = CacheUtils.getLoginData();
        // Sets the expiry one second in the past. The check is local, so the logout is visible
        // right after setup without polling.
        fresh.refreshTokenExpire = System.currentTimeMillis() - 1000;
        CacheUtils.saveLoginData(fresh);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertNull(CacheUtils.getLoginData());

        // An already used refresh token: the server refuses it, the app logs out.
        CacheUtils.saveUserPassword("fay0001", "");
        // Puts back the first login data, whose refresh token the refresh above has already used.
        CacheUtils.saveLoginData(first);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> CacheUtils.getUserPassword().getUserName().isEmpty());
        assertEquals("", CacheUtils.getToken());
    }

    @Test
    public void resetByOrderChecksInput_refusedWithoutOrder_acceptedForPaidOrder() {
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "gus0001", "gus12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.viewBinding.tvForgetPassword.performClick();
        View dialog = dialogView(login.getSupportFragmentManager(), "DialogPassWord");
        // Each row holds an order number, a new password, a repeat and the expected toast. Each
        // row is refused in the dialog before any request.
        String[][] steps = {
                {"", "new12345", "new12345", "请输入商户单号"},
                {"NO20240001", "new12", "new12", "请输入6-16位的密码"},
                {"NO20240001", "new!2345", "new!2345", "密码只能输入字母和数字"},
                {"NO20240001", "new12345", "new12346", "两次密码输入不一致"},
        };
        for (String[] step : steps) {
            ((EditText) dialog.findViewById(R.id.name)).setText(step[0]);
            ((EditText) dialog.findViewById(R.id.pass)).setText(step[1]);
            ((EditText) dialog.findViewById(R.id.pass2)).setText(step[2]);
            dialog.findViewById(R.id.tvClickYes).performClick();
            assertEquals(step[3], toast());
        }
        ((EditText) dialog.findViewById(R.id.pass2)).setText("new12345");
        dialog.findViewById(R.id.tvClickYes).performClick();
        // No paid order exists for that number yet, so the server refuses it, and
        // rootVisiblePassword stays GONE.
        waitToast("未找到该订单，请核对商户单号");
        assertEquals(View.GONE, dialog.findViewById(R.id.rootVisiblePassword).getVisibility());

        // Registers a paid order for the account on the test server, then submits the same dialog
        // inputs again.
        server.addPaidOrder("NO20240001", "gus0001");
        dialog.findViewById(R.id.tvClickYes).performClick();
        waitToast("重置成功");
        // On success the dialog closes, and the new password then logs in.
        assertNull(TestSupport.shown(login.getSupportFragmentManager(), "DialogPassWord"));
        login(login, "gus0001", "new12345");
        TestSupport.waitFor(login::isFinishing);
        assertEquals("登录成功", toast());

        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        other.viewBinding.tvForgetPassword.performClick();
        // The dialog's help link opens the help screen, whose title is set through
        // BaseActivity.getCustomTitle.
        dialogView(other.getSupportFragmentManager(), "DialogPassWord").findViewById(R.id.linClickHelp).performClick();
        PasswordHelpActivity help = next(other, PasswordHelpActivity.class);
        assertEquals("找回密码帮助", ((TextView) help.findViewById(R.id.tvCustomTitle)).getText().toString());
    }
}
