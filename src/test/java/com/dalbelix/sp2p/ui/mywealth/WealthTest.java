/*
 * Covers the "my wealth" area: the summary tab of the main screen, recharge, withdrawal, bank
 * cards, transaction records, profile editing and the collection plan. Small helpers seed Store
 * data, open screens and read rows straight from a screen's pull-to-refresh adapter without
 * scrolling. Each test seeds or changes the Store, drives the screens through taps, waits for
 * their asynchronous answers, and then checks both the shown text and the Store objects the
 * actions changed, so an assertion on a Store field confirms the server side saw the action.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.MyWealthFragment;
import com.dalbelix.sp2p.widget.SelectPhotoRealDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.dalbelix.sp2p.widget.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

public class WealthTest extends ServerTestBase {

    /**
     * def sets isDefault, letting a test choose which card counts as the default.
     */
    Store.Card card(Store.User u, String account, boolean def) {
        Store.Card c = new Store.Card();
        c.id = store().next();
        c.userId = u.id;
        c.bankName = "工商银行";
        c.account = account;
        c.isDefault = def;
        store().cards.add(c);
        return c;
    }

    /**
     * Keeps Store insertion order, which the card tests rely on when they treat get(0) and get(1)
     * as the first and second bound card.
     */
    List<Store.Card> cards(Store.User u) {
        List<Store.Card> l = new ArrayList<>();
        for (Store.Card c : store().cards) if (c.userId == u.id) l.add(c);
        return l;
    }

    static View list(Activity a) {
        return a.findViewById(R.id.app_pulltorefreshlistView);
    }

    static View row(Activity a, int pos) {
        // Builds the row view at pos from the adapter with no parent, so a row can be read without
        // layout.
        return rows(list(a)).getView(pos, null, null);
    }

    static void edit(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    <A extends Activity> A open(Class<A> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    void toast(String msg) {
        waitUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    Store.FundRecord lastRecord() {
        // The newest record is the last in the list; with none the get throws.
        return store().records.get(store().records.size() - 1);
    }

    @Test
    public void summaryAvatarAndMessages() {
        Store.User u = login();
        // A balance of 1234.5 must show as "1,234.50", and the one seeded message keeps the unread
        // marker visible.
        u.balance = 1234.5;
        u.realityName = "王五";
        Store.Message m = new Store.Message();
        m.id = store().next();
        m.userId = u.id;
        m.title = "投资成功";
        m.content = "您已成功投资1000元";
        store().messages.add(m);

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.main_tab_my_wealth).performClick();
        // The one-element array lets the wait lambda keep the fragment found under tag "2"; its
        // view must exist and show the balance before anything else is checked.
        MyWealthFragment[] f = new MyWealthFragment[1];
        waitUntil(() -> (f[0] = (MyWealthFragment) main.getSupportFragmentManager().findFragmentByTag("2")) != null
                && f[0].getView() != null && "1,234.50".equals(text(f[0].getView(), R.id.available_balance_txt)));
        View v = f[0].getView();
        assertEquals("王五", text(v, R.id.name_txt));
        assertEquals(View.VISIBLE, v.findViewById(R.id.un_read_message_img).getVisibility());
        ListView menu = v.findViewById(R.id.wealth_info_list);
        assertEquals(6, menu.getAdapter().getCount());
        assertEquals("安全中心", text(menu.getAdapter().getView(4, null, menu), R.id.title_txt));
        // Clicks go by position: position 3 opens the member info screen, while adapter index 4 is
        // the security-centre row.
        menu.performItemClick(null, 3, 3);
        assertEquals(MemberInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        v.findViewById(R.id.persion_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectPhotoRealDialog);
        // A 16×16 bitmap is returned as if from request code 301; the upload is done once the
        // Store user holds a photo path, the avatar's image_url tag equals the root URL plus that
        // path and the stored file has bytes.
        f[0].onActivityResult(301, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> !u.photo.isEmpty() && (ServiceConfig.getRootUrl() + u.photo).equals(v.findViewById(R.id.persion_img).getTag(R.id.image_url)));
        assertTrue(store().files.get(u.photo).length > 0);

        v.findViewById(R.id.message_linearlayout).performClick();
        MessageActivity msgs = next(main, MessageActivity.class);
        waitUntil(() -> rows(list(msgs)).getCount() == 1);
        assertEquals("未读", text(row(msgs, 0), R.id.amount_txt));
        ((PullToRefreshListView) msgs.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView().performItemClick(null, 1, 1);
        waitUntil(() -> m.read && "已读".equals(text(row(msgs, 0), R.id.amount_txt)));
        // Resuming the main screen reloads the summary, which now hides the unread marker.
        c.pause().resume();
        waitUntil(() -> v.findViewById(R.id.un_read_message_img).getVisibility() == View.GONE);
    }

    @Test
    public void rechargeBelowTheMinimumThenRecharge() {
        Store.User u = login();
        card(u, "6222020000001234", true);
        RechargeActivity act = open(RechargeActivity.class);
        // The card number is shown as its first four and last five digits around seven stars.
        waitUntil(() -> text(act, R.id.bank_account_txt).equals("支付方式6222*******01234"));
        assertEquals("最低充值金额100元", text(act, R.id.recharge_lowest_txt));
        edit(act, R.id.recharge_amount_edt, "50");
        act.findViewById(R.id.confim_btn).performClick();
        // Fifty is under the 100 minimum, so a toast refuses it and the balance stays 0.
        toast("充值金额不能低于100元");
        assertFalse(act.isFinishing());
        assertEquals(0, u.balance, 0);

        edit(act, R.id.recharge_amount_edt, "500");
        act.findViewById(R.id.get_verification_btn).performClick();
        toast("验证码已发送");
        assertFalse(act.findViewById(R.id.get_verification_btn).isEnabled());
        // Whatever code the Store holds under act.smsSeq, the other of "000000" and "111111" is
        // typed, so the submit must fail.
        edit(act, R.id.recharge_code_edt, "000000".equals(store().smsCodes.get(act.smsSeq)) ? "111111" : "000000");
        act.findViewById(R.id.confim_btn).performClick();
        toast("验证码错误");
        assertEquals(0, u.balance, 0);
        // Moves the main looper's clock 61 seconds ahead so the send button, disabled after the
        // first send, can be pressed again; the new code is read once the Store has it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        act.findViewById(R.id.get_verification_btn).performClick();
        waitUntil(() -> store().smsCodes.containsKey(act.smsSeq));
        edit(act, R.id.recharge_code_edt, store().smsCodes.get(act.smsSeq));
        act.findViewById(R.id.confim_btn).performClick();
        waitUntil(act::isFinishing);
        assertEquals(500, u.balance, 0);
        assertEquals("recharge", lastRecord().kind);
        // Success shows in three places: a balance of 500, a "recharge" fund record and a new
        // message.
        assertEquals("充值成功", store().messages.get(store().messages.size() - 1).title);

        act.findViewById(R.id.right_layout).performClick();
        Intent in = shadowOf(act).getNextStartedActivity();
        assertEquals("recharge", in.getStringExtra("type"));
        RechargeWithDrawRecordsActivity rec = start(RechargeWithDrawRecordsActivity.class, in);
        waitUntil(() -> rows(list(rec)).getCount() == 1);
        assertEquals("充值记录", text(rec, R.id.title_txt));
        assertEquals("+500.00", text(row(rec, 0), R.id.amount_txt));
    }

    @Test
    public void withdrawChargesTheShownFee() {
        Store.User u = login();
        u.balance = 5000;
        card(u, "6222020000005678", true);
        WithDrawDespoitActivity act = open(WithDrawDespoitActivity.class);
        waitUntil(() -> text(act, R.id.withdraw_maxRate_txt).equals("单笔最高提现50000元"));
        assertEquals("6222*******05678", text(act, R.id.bank_account_txt));
        edit(act, R.id.withdrawal_amount_edt, "3000");
        // The fee label follows the typed amount and is what gets charged: 5000 − 3000 − 12 leaves
        // 1988, and the record keeps −3000 and fee 12.
        assertEquals("手续费 12.00元", text(act, R.id.fee_txt));
        act.findViewById(R.id.withdraw_deposit_btn).performClick();
        waitUntil(act::isFinishing);
        assertEquals(1988, u.balance, 0);
        assertEquals(-3000, lastRecord().amount, 0);
        assertEquals(12, lastRecord().fee, 0);

        act.findViewById(R.id.right_layout).performClick();
        RechargeWithDrawRecordsActivity rec = next(act, RechargeWithDrawRecordsActivity.class);
        waitUntil(() -> rows(list(rec)).getCount() == 1);
        assertEquals("-3000.00", text(row(rec, 0), R.id.amount_txt));
        // The record row shows the fee and the balance left after the withdrawal.
        assertEquals("手续费 12.00  余额 1,988.00", text(row(rec, 0), R.id.content_txt));
    }

    @Test
    public void withdrawOverTheBalanceOrTheMaximumIsRefused() {
        Store.User u = login();
        u.balance = 3000;
        card(u, "6222020000005678", true);
        WithDrawDespoitActivity act = open(WithDrawDespoitActivity.class);
        waitUntil(() -> text(act, R.id.withdraw_maxRate_txt).equals("单笔最高提现50000元"));
        edit(act, R.id.withdrawal_amount_edt, "2990");
        assertEquals("手续费 11.95元", text(act, R.id.fee_txt));
        act.findViewById(R.id.withdraw_deposit_btn).performClick();
        // 2990 + 11.95 = 3001.95 exceeds the 3000 balance, so the fee counts toward the limit;
        // with 100000 available, 60000 is refused only for passing the 50000 cap.
        toast("可用余额不足（提现金额加手续费11.95元）");
        u.balance = 100000;
        edit(act, R.id.withdrawal_amount_edt, "60000");
        act.findViewById(R.id.withdraw_deposit_btn).performClick();
        toast("单笔提现不能超过50000元");
        assertFalse(act.isFinishing());
        assertEquals(100000, u.balance, 0);
        assertTrue(store().records.isEmpty());
    }

    @Test
    public void bindSetDefaultAndUnbindCards() {
        Store.User u = login();
        ActivityController<BankCardActivity> c = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity act = c.get();
        // A user without cards sees the empty layout, which also shows that the first load has
        // answered.
        waitUntil(() -> act.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);
        for (String no : new String[]{"6222020000001111", "6222020000002222"}) {
            act.findViewById(R.id.right_layout).performClick();
            BindCardActivity bind = next(act, BindCardActivity.class);
            edit(bind, R.id.bankCardInput, no);
            bind.findViewById(R.id.save_btn).performClick();
            waitUntil(bind::isFinishing);
        }
        // Each bind finishes its own screen; the card list shows both cards only after the card
        // screen resumes and reloads.
        c.pause().resume();
        waitUntil(() -> rows(list(act)).getCount() == 2);
        View second = row(act, 1);
        assertEquals("正常", text(second, R.id.bank_status_txt));
        // Making the second card default hides its set-default control and moves the Store flag
        // from the first card to the second.
        second.findViewById(R.id.setting_default_txt).performClick();
        waitUntil(() -> row(act, 1).findViewById(R.id.setting_default_txt).getVisibility() == View.GONE);
        assertTrue(cards(u).get(1).isDefault && !cards(u).get(0).isDefault);

        // Unbinding the default card leaves one card, which becomes default, and the card screen
        // does not set result code 1.
        row(act, 1).findViewById(R.id.unBindTv).performClick();
        waitUntil(() -> rows(list(act)).getCount() == 1);
        assertEquals("6222020000001111", text(row(act, 0), R.id.bank_account));
        assertEquals(1, cards(u).size());
        assertTrue(cards(u).get(0).isDefault);
        assertNotEquals(1, shadowOf(act).getResultCode());
    }

    @Test
    public void transactionRecordsArePaged() throws Exception {
        Store.User u = login();
        // Recharges of 100 up to 1200 sum to 7800; the last one is listed first, carrying that
        // balance.
        for (int i = 1; i <= 12; i++) store().fund(u, "recharge", i * 100, 0, "充值" + i);
        TransactionRecordsActivity act = open(TransactionRecordsActivity.class);
        waitUntil(() -> rows(list(act)).getCount() == 10);
        assertEquals("充值12", text(row(act, 0), R.id.title_txt));
        assertEquals("余额 7,800.00", text(row(act, 0), R.id.content_txt));
        // No gesture can pull up here, so PullToRefreshBase's private mListener is read by
        // reflection and onPullUpToRefresh called directly; the second page adds the two oldest
        // records.
        Field f = PullToRefreshBase.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<?>) f.get(act.findViewById(R.id.app_pulltorefreshlistView))).onPullUpToRefresh(null);
        waitUntil(() -> rows(list(act)).getCount() == 12);
        assertEquals("充值1", text(row(act, 11), R.id.title_txt));
    }

    @Test
    public void editPersonalAndCompanyProfiles() {
        Store.User u = login();
        MemberInfoActivity act = open(MemberInfoActivity.class);
        waitUntil(() -> text(act, R.id.mobile_txt).equals(u.mobile));
        assertEquals("请选择", text(act, R.id.education_txt));
        act.findViewById(R.id.education_layout).performClick();
        // Wheel index 2 is shown as the picked label and saved as education 3.
        ShadowDialog.getLatestDialog().<WheelView>findViewById(R.id.wheel_view).setCurrentItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("本科", text(act, R.id.education_txt));
        edit(act, R.id.contact_name_edt, "王小二");
        edit(act, R.id.contact_mobile_edt, "13700000001");
        act.findViewById(R.id.right_layout).performClick();
        waitUntil(act::isFinishing);
        assertEquals(3, u.profile.getIntValue("education"));
        assertEquals("13700000001", u.profile.getString("contactMobile"));

        // The company screen is seeded with a tel, which shows when its details have loaded and
        // must survive a save that does not edit it.
        u.type = 1;
        u.profile.put("tel", "010-8888");
        CompanyMemberInfoActivity co;
        synchronized (store()) { // a wheel row tapped before the details answer
            co = open(CompanyMemberInfoActivity.class);
            co.findViewById(R.id.education_layout).performClick();
        }
        // The tap made inside the lock must not stop a later tap from opening the wheel, where
        // index 1 is saved as register_amt 2.
        waitUntil(() -> text(co, R.id.tel_txt).equals("010-8888"));
        co.findViewById(R.id.education_layout).performClick();
        ShadowDialog.getLatestDialog().<WheelView>findViewById(R.id.wheel_view).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
        edit(co, R.id.legal_name_txt, "赵六");
        co.findViewById(R.id.right_layout).performClick();
        waitUntil(co::isFinishing);
        assertEquals(2, u.profile.getIntValue("register_amt"));
        assertEquals("赵六", u.profile.getString("enterprise_name"));
        assertEquals("010-8888", u.profile.getString("tel"));
    }

    @Test
    public void collectionPlanAndBillDetails() {
        Store.User u = login();
        Store.Bid b = store().bid(11);
        // Each plan entry holds principal, interest and receive time, turned into one InvestBill
        // per period of the 3000 investment in bid 11.
        List<double[]> plan = Store.plan(3000, b.apr, b.period, true, b.repaymentInt, Store.now());
        for (int k = 0; k < plan.size(); k++) {
            Store.InvestBill ib = new Store.InvestBill();
            ib.id = store().next();
            ib.userId = u.id;
            ib.bidId = 11;
            ib.period = k + 1;
            ib.totalPeriod = plan.size();
            ib.corpus = plan.get(k)[0];
            ib.interest = plan.get(k)[1];
            ib.receiveTime = (long) plan.get(k)[2];
            store().investBills.add(ib);
        }
        synchronized (store()) { // pulled down before the first answer
            ((PullToRefreshListView) list(start(PaymentPlanActivity.class, new Intent()))).setRefreshing();
        }
        // The screen started inside the lock only triggers an early refresh; the checks use a
        // second instance, waiting until its list is visible, has an adapter and holds three
        // bills.
        PaymentPlanActivity act = open(PaymentPlanActivity.class);
        waitUntil(() -> act.findViewById(R.id.app_pulltorefreshlistView).getVisibility() == View.VISIBLE
                && ((PullToRefreshListView) act.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView().getAdapter() != null
                && rows(list(act)).getCount() == 3);
        // The last period pays the whole principal with its interest: 3000 + 23.75 = 3,023.75.
        assertEquals("3,023.75", text(row(act, 2), R.id.amount_txt));
        ((PullToRefreshListView) act.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView().performItemClick(null, 3, 3);
        InvestBillDetailsActivity d = next(act, InvestBillDetailsActivity.class);
        waitUntil(() -> text(d, R.id.bill_invest_no_txt).equals("J2024001-3"));
        assertEquals("3/3", text(d, R.id.periods_txt));
        assertEquals("3,000.00", text(d, R.id.receive_corpus_txt));
        assertEquals("23.75", text(d, R.id.receive_interest_txt));
        assertEquals("待收款", text(d, R.id.status_txt));
        // An unpaid bill shows a placeholder in place of a real repayment time.
        assertEquals("- - - -", text(d, R.id.real_repayment_time_txt));
    }
}
