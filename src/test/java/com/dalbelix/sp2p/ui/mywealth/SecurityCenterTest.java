/*
 * Checks the security centre and the screens behind its rows for a Store user registered with a
 * known password. Before each test that user is logged in and the centre is built through an
 * ActivityController and waited on until it shows the mobile number, so u, c and sc are ready; a
 * test taps a row with open, acts on the child screen, then checks the Store user and, through
 * reload, the centre's label after a pause and resume. Changes to the static pay platform are
 * undone in a finally block.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static com.dalbelix.sp2p.ui.login.AccountTest.submitPage;
import static com.dalbelix.sp2p.ui.login.AccountTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.Store;

public class SecurityCenterTest extends ServerTestBase {

    private Store.User u;
    private ActivityController<SecurityCenterActivity> c;
    private SecurityCenterActivity sc;

    @Before
    public void openSecurityCenter() {
        // The password is stored as token("secret1"), the same form later compared with u.pwd.
        u = loginAs(registerUser("13600005555", token("secret1")));
        c = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        sc = c.get();
        waitUntil(() -> text(sc, R.id.mobile_txt).equals("13600005555"));
    }

    /** Taps a row of the security centre and starts the screen it opens. */
    private <T extends Activity> T open(int row, Class<T> cls) {
        sc.findViewById(row).performClick();
        return next(sc, cls);
    }

    private void reload(int id, String expected) {
        // Pausing and resuming makes the centre ask again; the answer is asynchronous, so the
        // label is polled.
        c.pause().resume();
        waitUntil(() -> text(sc, id).equals(expected));
    }

    private void waitToast(String msg) {
        waitUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsServerStateAndSignsProtocol() {
        // A freshly registered user has no real-name check, email, card, risk assessment or signed
        // protocol, and the labels must say so.
        assertEquals("未认证", text(sc, R.id.reality_name_txt));
        assertEquals("未绑定", text(sc, R.id.email_txt));
        assertEquals("未绑定", text(sc, R.id.card_txt));
        assertEquals("去评估", text(sc, R.id.risk_assessment_txt));
        assertEquals("签署", text(sc, R.id.signTv));
        sc.findViewById(R.id.signTv).performClick();
        // Signing ends with the centre finishing, by which time the Store user is marked as
        // signed.
        waitUntil(sc::isFinishing);
        assertTrue(u.isSign);
    }

    @Test
    public void rowsWaitForTheSecurityInfo() {
        synchronized (store()) { // the server answers after the taps
            SecurityCenterActivity early = start(SecurityCenterActivity.class, new Intent());
            for (int row : new int[]{R.id.open_account_layout, R.id.certification_layout, R.id.binding_bank_card_layout, R.id.email_layout, R.id.risk_assessment_layout})
                early.findViewById(row).performClick();
            assertNull(shadowOf(early).getNextStartedActivity());
        }
    }

    @Test
    public void modifyPasswordRefusesWrongOldPassword() {
        ModifyPwdActivity m = open(R.id.modify_login_pwd_layout, ModifyPwdActivity.class);
        ((EditText) m.findViewById(R.id.old_pwd_edt)).setText("wrong1");
        ((EditText) m.findViewById(R.id.new_pwd_edt)).setText("newpass1");
        ((EditText) m.findViewById(R.id.confim_new_pwd)).setText("newpass1");
        m.findViewById(R.id.right_layout).performClick();
        // A wrong old password leaves the screen open; the retry only changes the old-password
        // field.
        waitToast("原密码错误");
        assertFalse(m.isFinishing());
        ((EditText) m.findViewById(R.id.old_pwd_edt)).setText("secret1");
        m.findViewById(R.id.right_layout).performClick();
        waitUntil(m::isFinishing);
        // The new password ends up as token("newpass1") on the Store user and under "password" in
        // SpUtils.
        assertEquals(token("newpass1"), u.pwd);
        assertEquals(token("newpass1"), SpUtils.get(m, "password", ""));
    }

    @Test
    public void custodyAccountOpensOnItsPageAndShowsOnReturn() throws IOException {
        // The property and the static field are both switched to the custody platform, and both
        // are restored in finally so later tests in the same JVM run on FUYOU again.
        System.setProperty("sp2p.platform", "CUNGUAN");
        ServiceConfig.platform = ServiceConfig.PayPlatform.CUNGUAN;
        try {
            sc.findViewById(R.id.open_account_layout).performClick();
            // The page starts asynchronously; peek waits without taking the intent, which next()
            // then consumes.
            waitUntil(() -> shadowOf(sc).peekNextStartedActivity() != null);
            WebViewActivity web = next(sc, WebViewActivity.class);
            assertFalse(sc.isFinishing());
            submitPage(web);
            // The web screen must end with result code 1, and after a reload the centre shows "P"
            // followed by the user's id.
            assertEquals(1, shadowOf(web).getResultCode());
            reload(R.id.open_account_txt, "P" + u.id);
        } finally {
            System.clearProperty("sp2p.platform");
            ServiceConfig.platform = ServiceConfig.PayPlatform.FUYOU;
        }
    }

    @Test
    public void bindEmail() {
        BindingEmailActivity b = open(R.id.email_layout, BindingEmailActivity.class);
        ((EditText) b.findViewById(R.id.email_edt)).setText("lilei@");
        b.findViewById(R.id.bind_btn).performClick();
        waitToast("邮箱格式不正确");
        ((EditText) b.findViewById(R.id.email_edt)).setText("lilei@example.com");
        b.findViewById(R.id.bind_btn).performClick();
        waitUntil(b::isFinishing);
        reload(R.id.email_txt, "lilei@example.com");
    }

    @Test
    public void riskRatingScoreBecomesTheRisk() {
        RiskRatingActivity r = open(R.id.risk_assessment_layout, RiskRatingActivity.class);
        LinearLayout qs = r.findViewById(R.id.question_layout);
        // Six children hold three questions; the RadioGroups sit at the odd indexes 1, 3 and 5,
        // and submitting before any answer only toasts.
        waitUntil(() -> qs.getChildCount() == 6);
        r.findViewById(R.id.submit_btn).performClick();
        waitToast("请回答全部问题");
        int[] picks = {2, 1, 0};
        for (int i = 0; i < 3; i++) {
            RadioGroup g = (RadioGroup) qs.getChildAt(i * 2 + 1);
            g.check(g.getChildAt(picks[i]).getId());
        }
        r.findViewById(R.id.submit_btn).performClick();
        waitUntil(r::isFinishing);
        // Options 2, 1 and 0 must be stored as risk_score 9, which the centre then labels with its
        // risk type.
        assertEquals(9, u.risk.getIntValue("risk_score"));
        reload(R.id.risk_assessment_txt, "稳健型");
    }

    @Test
    public void quickPaymentNeedsACardThenIsGranted() {
        QuickPaymentProtolActivity q = open(R.id.quickpayment_layout, QuickPaymentProtolActivity.class);
        waitUntil(() -> "快捷支付服务协议".equals(text(q, R.id.title_txt)));
        q.findViewById(R.id.grant_btn).performClick();
        waitToast("请先绑定银行卡");
        assertFalse(u.isGrant);

        // With no card the grant is refused and isGrant stays false; once a card exists the grant
        // succeeds and the centre shows that card as the quick-payment card and a count of one.
        store().addCard(u, "中国工商银行", "6222000011113333", false);
        q.findViewById(R.id.grant_btn).performClick();
        waitUntil(q::isFinishing);
        assertTrue(u.isGrant);
        reload(R.id.quickpayment_txt, "已开通");
        assertEquals("6222000011113333", text(sc, R.id.fastBindingsTv));
        assertEquals("1张", text(sc, R.id.card_txt));
    }
}
