/*
 * Drives the login, registration, password reset, real-name and account-opening, gesture password
 * and logout screens under Robolectric against the stub server. It then checks what each screen
 * shows or starts and what the stub store holds. Helpers type into the input rows, request SMS
 * codes and read back the code the server issued, draw gesture patterns, and submit the custody
 * web page the way a browser would. Passwords are compared as token() output, so stored users must
 * be registered with the same encoding the app sends. The custody test switches the static payment
 * platform and system properties, and its finally block resets them for later tests.
 */
package com.dalbelix.sp2p.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;
import com.dalbelix.sp2p.ui.reality.EnterpriseRealNameActivity;
import com.dalbelix.sp2p.ui.reality.OpenPayActivity;
import com.dalbelix.sp2p.ui.reality.RealNameActivity;
import com.dalbelix.sp2p.ui.reality.SelectOpenAccountAcivity;
import com.dalbelix.sp2p.widget.VerificationEdt;
import com.shove.security.Encrypt;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The server, store(), waitUntil, next, start and user-registration helpers used below are
 * inherited from ServerTestBase.
 */
public class AccountTest extends ServerTestBase {

    /**
     * Triple-DES encrypts the plain password under a fixed key. Store.User.pwd and the pwd field
     * of loginCall are compared against this value, so the app must produce the same token when it
     * logs in or registers.
     */
    public static String token(String pwd) {
        return Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY");
    }

    /**
     * Searches from the window's decor view, so a row anywhere in the activity's layout can be
     * found.
     */
    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /** Types into one of the account/password/code input rows. */
    static void type(View root, int id, String text) {
        ((EditText) ((LinearLayout) root.findViewById(id)).getChildAt(1)).setText(text);
    }

    /** Asks for an SMS code on the row and types the code the server issued. */
    void smsCode(View root, String mobile) {
        // The button is reached through the widget's field directly. The row must be a
        // VerificationEdt for this cast to hold.
        VerificationEdt v = root.findViewById(R.id.verification_code_layout);
        v.mGetVerificationBtn.performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())); // the reply has reached the screen
        // sms() reads the code the stub server issued for this mobile, so it must run only after
        // the wait above.
        v.getInputEdt().setText(sms(mobile));
    }

    /**
     * setup() takes the activity through create, start and resume. Each call gives a fresh login
     * screen.
     */
    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void personAndCompanyLogIn() {
        // Both users are stored with token() passwords, so typing the plain passwords below must
        // match.
        Store.User person = registerUser("13900001111", token("secret1"));
        Store.User company = registerUser("13900001112", token("secret2"));
        // Type 1 marks the company. Its name, not its mobile, is what the company tab logs in with
        // further down.
        company.type = 1;
        company.name = "达贝科技";
        BaseApplication app = BaseApplication.getInstance();
        // A saved pattern exists before login. The assertion below expects a person login to clear
        // it.
        app.getLockPatternUtils().saveLockPattern("0125");

        LoginActivity act = loginScreen();
        type(act, R.id.account_layout, "13900001111");
        type(act, R.id.pwd_layout, "secret1");
        act.findViewById(R.id.login_btn).performClick();
        waitUntil(act::isFinishing);
        // The app keeps a signed user id. StubServer.resolve with the "user" kind maps it back to
        // the store id for comparison.
        assertEquals(person.id, StubServer.resolve(app.getSignedUserId(), "user"));
        assertEquals("0", app.getUserType());
        assertFalse(app.getLockPatternUtils().savedPatternExists());

        act = loginScreen();
        // The company tab must be selected before its own account and password rows are filled.
        act.findViewById(R.id.rbCompany).performClick();
        type(act, R.id.account_company_layout, "达贝科技");
        type(act, R.id.pwd_company_layout, "secret2");
        act.findViewById(R.id.login_btn).performClick();
        waitUntil(act::isFinishing);
        assertEquals(company.id, StubServer.resolve(app.getSignedUserId(), "user"));
        assertEquals("1", app.getUserType());
    }

    @Test
    public void badPhoneKeepsButtonDisabledAndWrongPasswordIsRefused() {
        registerUser("13900001111", token("secret1"));
        LoginActivity act = loginScreen();
        type(act, R.id.pwd_layout, "secret9");
        type(act, R.id.account_layout, "1290000111");
        assertFalse(act.findViewById(R.id.login_btn).isEnabled());
        type(act, R.id.account_layout, "12900001111");
        assertFalse(act.findViewById(R.id.login_btn).isEnabled());
        type(act, R.id.account_layout, "13900001111");
        assertTrue(act.findViewById(R.id.login_btn).isEnabled());
        act.findViewById(R.id.login_btn).performClick();
        // The wrong password is answered by a toast. The screen stays open and no user is logged
        // in.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertFalse(BaseApplication.getInstance().isUserLogin());
    }

    /** Register screen reached from the login screen, on the given tab. */
    private RegisterManagerActivity registerScreen(boolean company) {
        // Clicking the register link starts RegisterManagerActivity. next() builds the activity
        // that the login screen started.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.register_txt).performClick();
        RegisterManagerActivity reg = next(login, RegisterManagerActivity.class);
        if (company) reg.findViewById(R.id.register_company_tab).performClick();
        return reg;
    }

    /** Fills a register tab; code null = ask the server for one and read it from its state. */
    private void fillRegister(RegisterManagerActivity reg, boolean company, String mobile, String code) {
        // The fragment list is indexed by tab: 0 is the person form and 1 the company form. Index
        // 1 therefore assumes the company tab was opened in registerScreen.
        View form = reg.getSupportFragmentManager().getFragments().get(company ? 1 : 0).getView();
        type(form, R.id.account_layout, mobile);
        type(form, R.id.pwd_layout, "secret1");
        if (company) {
            type(form, R.id.company_name_layout, "达贝科技");
            type(form, R.id.company_code_layout, "91110000X");
        }
        // A given code is typed as a plain row, relying on the verification row having its
        // EditText as child 1, as type() expects.
        if (code == null) smsCode(form, mobile);
        else type(form, R.id.verification_code_layout, code);
        form.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void registerPersonThenRealName() {
        RegisterManagerActivity reg = registerScreen(false);
        fillRegister(reg, false, "13700002222", null);
        waitUntil(reg::isFinishing);
        // The stored password equals the token of the typed "secret1", so registration sends the
        // same encoding as login.
        Store.User u = store().byMobile("13700002222");
        assertEquals(token("secret1"), u.pwd);
        assertEquals(u.id, StubServer.resolve(BaseApplication.getInstance().getSignedUserId(), "user"));
        // A person registration continues to RealNameActivity and marks the start with
        // isFromRegister.
        Intent in = shadowOf(reg).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), in.getComponent().getClassName());
        assertTrue(in.getBooleanExtra("isFromRegister", false));
    }

    @Test
    public void duplicateMobileAndWrongSmsCodeAreRefused() {
        registerUser("13700002222", token("x"));
        RegisterManagerActivity reg = registerScreen(false);
        // The first attempt uses an already registered mobile and is refused by toast.
        fillRegister(reg, false, "13700002222", null);
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The second attempt on the same form uses a new mobile with a wrong code. The user must
        // not be created.
        fillRegister(reg, false, "13700003333", "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertEquals(null, store().byMobile("13700003333"));
        View form = reg.getSupportFragmentManager().getFragments().get(0).getView();
        ((CheckBox) form.findViewById(R.id.cb_protocol)).setChecked(false);
        assertFalse(form.findViewById(R.id.register_btn).isEnabled());
    }

    @Test
    public void registerCompany() {
        RegisterManagerActivity reg = registerScreen(true);
        fillRegister(reg, true, "13700004444", null);
        waitUntil(reg::isFinishing);
        // The company is looked up by type 1 and its name, and must carry the business number
        // typed into the form.
        Store.User u = store().login(1, "达贝科技");
        assertEquals("91110000X", u.businessNo);
        assertEquals("1", BaseApplication.getInstance().getUserType());
        Intent in = shadowOf(reg).getNextStartedActivity();
        assertEquals(CompanyMemberInfoActivity.class.getName(), in.getComponent().getClassName());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        registerUser("13900001111", token("secret1"));
        LoginActivity login = loginScreen();
        // The reset flow verifies the SMS code on ForgetPwdActivity, then opens
        // SettingNewPwdActivity, which shows the phone and takes the new password.
        login.findViewById(R.id.forget_pwd_text).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.account_layout, "13900001111");
        smsCode(forget.getWindow().getDecorView(), "13900001111");
        forget.findViewById(R.id.next_btn).performClick();
        waitUntil(forget::isFinishing);
        SettingNewPwdActivity set = next(forget, SettingNewPwdActivity.class);
        assertEquals("13900001111", ((TextView) set.findViewById(R.id.phone_txt)).getText().toString());
        ((EditText) set.findViewById(R.id.new_pwd_edt)).setText("newpass1");
        set.findViewById(R.id.into_main_btn).performClick();
        waitUntil(set::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Calling the server directly proves the old password now fails with code -1 and the new
        // one succeeds with 1.
        assertEquals(-1, loginCall("secret1"));
        assertEquals(1, loginCall("newpass1"));
    }

    /**
     * Sends login operation 101 with loginType 0 for the fixed mobile 13900001111, bypassing the
     * UI. It only suits tests that registered that number.
     */
    private int loginCall(String pwd) {
        Map<String, String> p = new HashMap<>();
        p.put("OPT", "101");
        p.put("loginType", "0");
        p.put("name", "13900001111");
        p.put("pwd", token(pwd));
        return server.call(p).getIntValue("code");
    }

    /** Opens the newest wheel dialog through the row and confirms its first entry. */
    private void pickFirst(Activity act, int row) {
        // The dialog open before the click is remembered, so a new one can be told apart.
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> {
            // The click is repeated inside the wait, so a row that does not yet open a dialog is
            // tapped again until one appears.
            act.findViewById(row).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        // Confirming without scrolling takes the wheel's current entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
    }

    @Test
    public void openAccountAfterRegisterThenLogInAgain() {
        Store.User u = login();
        LoginActivity login = loginScreen();
        // The login screen is created first so that the end of the opening flow can be observed by
        // it finishing.
        Intent in = new Intent(login, RealNameActivity.class).putExtra("isFromRegister", true);
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class, in).setup().get();
        ((EditText) real.findViewById(R.id.edt_realName)).setText("李雷");
        ((EditText) real.findViewById(R.id.edt_identityID)).setText("11010119900101123X");
        real.findViewById(R.id.save_btn).performClick();
        waitUntil(real::isFinishing);
        OpenPayActivity pay = next(real, OpenPayActivity.class);
        pickFirst(pay, R.id.bankLayout);
        pickFirst(pay, R.id.provinceLayout);
        pickFirst(pay, R.id.cityLayout);
        // The three picks join as bank, province and city.
        assertEquals("中国工商银行 北京市 北京市", text(pay, R.id.bankTv) + " " + text(pay, R.id.bankProvinceTv) + " " + text(pay, R.id.bankCityTv));
        ((EditText) pay.findViewById(R.id.edt_bankNo)).setText("6222000011112222");
        ((EditText) pay.findViewById(R.id.edt_branchName)).setText("北京分行");
        // Runs the tasks queued on the main looper before the submit in the title bar is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.right_layout).performClick();
        waitUntil(login::isFinishing);
        // The opened payment account is "P" followed by the user's id.
        assertEquals("P" + u.id, u.paymentAccount);
        assertEquals("李雷", u.realityName);
        // The newest card in the store holds the bank picked above.
        assertEquals("中国工商银行", store().cards.get(store().cards.size() - 1).bankName);
        assertTrue(pay.isFinishing());
    }

    private void draw(View v, int... dots) {
        // Loops dots.length + 1 times. The first event is DOWN on the first dot, the last is UP on
        // the last dot (index clamped), and the rest are MOVE. The pattern 0,1,2,5 gives DOWN,
        // MOVE, MOVE, MOVE, UP, and at least one dot is needed.
        for (int i = 0; i <= dots.length; i++) {
            int d = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot d sits in column d%3 and row d/3, at the cell centre (2c+1)/6 of the view size.
            // For example, d=5 is column 2, row 1, so x = 5/6 of the width and y = 3/6 of the
            // height.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() * (d % 3 * 2 + 1) / 6f, v.getHeight() * (d / 3 * 2 + 1) / 6f, 0));
        }
    }

    @Test
    public void gesturePasswordDrawnTwice() {
        CreateGesturePasswordActivity act = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        View pattern = act.findViewById(R.id.gesture_pattern);
        draw(pattern, 0, 1, 2, 5);
        // The first drawing asks for a repeat.
        assertEquals(act.getString(R.string.gesture_again), text(act, R.id.gesture_tip));
        draw(pattern, 0, 4, 8, 7);
        // A different second drawing is refused. The two drawings that follow start over as first
        // and repeat, which saves "0125", the digits of dots 0,1,2,5.
        assertEquals(act.getString(R.string.gesture_mismatch), text(act, R.id.gesture_tip));
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        assertTrue(act.isFinishing());
        assertTrue(BaseApplication.getInstance().getLockPatternUtils().checkPattern("0125"));
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutThenGatedScreenAsksForLogin() {
        login();
        // The controller is kept so that the same activity can later be paused and resumed.
        ActivityController<SecurityCenterActivity> c = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        DialogManager.logoutDialog(c.get());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertFalse(BaseApplication.getInstance().isUserLogin());
        // Clearing the started activities leaves only what the resume starts to be checked.
        shadowOf(c.get()).clearNextStartedActivities();
        // A gated screen resumed without a login sends the user to LoginActivity.
        c.pause().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyOpensAccountFromSelectOpenAccount() {
        Store.User u = registerUser("13700006666", token("x"));
        u.type = 1;
        u.name = "达贝科技";
        u.businessNo = "91110000X";
        loginAs(u);
        // The title extra is a string resource id, not text.
        Intent in = new Intent(BaseApplication.getInstance(), SelectOpenAccountAcivity.class).putExtra("title", R.string.fund_custod);
        SelectOpenAccountAcivity sel = Robolectric.buildActivity(SelectOpenAccountAcivity.class, in).setup().get();
        sel.findViewById(R.id.enterprise_open_btn).performClick();
        EnterpriseRealNameActivity ent = next(sel, EnterpriseRealNameActivity.class);
        // The enterprise screen fills the name and identity number from the server. The wait
        // covers that reply.
        waitUntil(() -> text(ent, R.id.edt_realName).equals("达贝科技"));
        assertEquals("91110000X", text(ent, R.id.edt_identityID));
        ent.findViewById(R.id.save_btn).performClick();
        waitUntil(ent::isFinishing);
        assertEquals("P" + u.id, u.paymentAccount);
        assertEquals(SecurityCenterActivity.class.getName(), shadowOf(ent).getNextStartedActivity().getComponent().getClassName());
    }

    /** The browser's part: submits the custody page's form with the inputs, hands the URL it is sent to to the WebViewClient. */
    public static void submitPage(Activity web, String... inputs) throws IOException {
        WebView view = web.findViewById(R.id.webView);
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"ticket\" value=\"(\\w+)\"")
                .matcher(shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertTrue(form.find());
        StringBuilder url = new StringBuilder(form.group(1)).append("?ticket=").append(form.group(2));
        // Inputs are name/value pairs and each value is URL-encoded: "a","b c" adds "&a=b+c". An
        // odd count throws.
        for (int i = 0; i < inputs.length; i += 2) url.append('&').append(inputs[i]).append('=').append(URLEncoder.encode(inputs[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Redirects are not followed, so the Location header of the form's response is the target
        // URL.
        c.setInstanceFollowRedirects(false);
        String to = c.getHeaderField("Location");
        c.disconnect();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Done as a browser would: if the client does not take over the URL, page loading is
        // reported to start.
        if (!client.shouldOverrideUrlLoading(view, to)) client.onPageStarted(view, to, null);
    }

    @Test
    public void custodyPageOpensPersonAccountThenGesturePassword() throws IOException {
        // The platform is set both as properties and in the static field before any screen is
        // built.
        System.setProperty("sp2p.platform", "CUNGUAN");
        System.setProperty("sp2p.trusteeship", "false");
        ServiceConfig.platform = ServiceConfig.PayPlatform.CUNGUAN;
        try {
            RegisterManagerActivity reg = registerScreen(false);
            fillRegister(reg, false, "13700007777", null);
            // peek waits without taking the started intent, so next() can still build it.
            waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
            SelectOpenAccountAcivity sel = next(reg, SelectOpenAccountAcivity.class);
            sel.findViewById(R.id.person_open_btn).performClick();
            waitUntil(() -> shadowOf(sel).peekNextStartedActivity() != null);
            WebViewActivity web = next(sel, WebViewActivity.class);
            submitPage(web);
            assertTrue(web.isFinishing());
            // The web page finishes with result code 1, which also closes the account selection
            // and leads registration on to gesture creation.
            assertEquals(1, shadowOf(web).getResultCode());
            assertTrue(sel.isFinishing());
            assertEquals(CreateGesturePasswordActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
            Store.User u = store().byMobile("13700007777");
            assertEquals("P" + u.id, u.paymentAccount);
        } finally {
            // Clears the properties and resets the platform to FUYOU whatever the test did.
            System.clearProperty("sp2p.platform");
            System.clearProperty("sp2p.trusteeship");
            ServiceConfig.platform = ServiceConfig.PayPlatform.FUYOU;
        }
    }
}
