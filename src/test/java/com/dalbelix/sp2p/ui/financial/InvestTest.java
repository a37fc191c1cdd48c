/*
 * Robolectric tests of the investing screens against the stub server's Store: MainActivity's home
 * and financial tabs, BidInfoActivity with red packets, loan details, bid records, the experience
 * bid and transfer purchases. Each test first shapes Store records, such as a logged-in user's
 * balance or a red packet. It then drives the screens through text and clicks, waits for the
 * server's answers with waitUntil, and checks both what the screens show and the Store records the
 * server changed. The Store objects the tests hold are the ones the server updates, so balances
 * and statuses can be asserted on them directly.
 */
package com.dalbelix.sp2p.ui.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.widget.LabelEditRow;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.InvestOps;
import stubserver.Store;

public class InvestTest extends ServerTestBase {

    Fragment tab(MainActivity main, int tab) {
        // Tabs are tagged with their index as a string and may not be added yet when the activity
        // is returned.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("" + tab) != null);
        return main.getSupportFragmentManager().findFragmentByTag("" + tab);
    }

    /** BidInfoActivity as FinancialAdapter opens it, once its details have loaded. */
    BidInfoActivity bidInfo(long bidId) {
        // The bid id travels as a String extra; a filled invest-amount field marks the details as
        // loaded.
        BidInfoActivity act = start(BidInfoActivity.class, new Intent().putExtra("bidId", "" + bidId));
        waitUntil(() -> text(act, R.id.cast_amount_txt).length() > 0);
        return act;
    }

    Store.User richUser(double balance) {
        // login() returns the server's own user record, so the balance set here is what an invest
        // debits.
        Store.User u = login();
        u.balance = balance;
        return u;
    }

    List<Store.InvestBill> bills(Store.Invest i) {
        List<Store.InvestBill> l = new ArrayList<>();
        for (Store.InvestBill b : store().investBills) if (b.investId == i.id) l.add(b);
        return l;
    }

    Store.Invest lastInvest(Store.User u) {
        Store.Invest last = null;
        // Keeps the last matching entry in list order, or returns null when the user has none.
        for (Store.Invest i : store().invests) if (i.userId == u.id) last = i;
        return last;
    }

    /** Picks the user's only red packet in ChooseRedPackeActivity, opened from the bid screen. */
    void chooseRedPacket(BidInfoActivity act) {
        act.findViewById(R.id.selectRedPacketLabel).performClick();
        // The click starts the chooser, but its list fragment is added later, hence the wait.
        ChooseRedPackeActivity choose = next(act, ChooseRedPackeActivity.class);
        waitUntil(() -> choose.getSupportFragmentManager().findFragmentById(R.id.fragment1) != null);
        View list = choose.getSupportFragmentManager().findFragmentById(R.id.fragment1).getView();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pullLv)).getRefreshableView();
        assertEquals(1, rows(lv).getCount());
        // Position 1 is the single data row: the adapter holds one row, and position 0 belongs to
        // the list's header.
        lv.performItemClick(null, 1, 0);
        list.findViewById(R.id.sureBtn).performClick();
        assertTrue(choose.isFinishing());
    }

    static void amount(BidInfoActivity act, String amt) {
        ((LabelEditRow) act.findViewById(R.id.buyEditLabel)).getEditText().setText(amt);
    }

    @Test
    public void homeListsBidsAndOpensThem() {
        MainActivity main = start(MainActivity.class, new Intent());
        View home = tab(main, 0).getView();
        waitUntil(() -> rows(home.findViewById(R.id.index_bid_list)).getCount() > 0);
        assertEquals("新手体验标", text(home, R.id.index_exp_title));
        ListAdapter bids = rows(home.findViewById(R.id.index_bid_list));
        for (int i = 0; i < bids.getCount(); i++) assertEquals(1, ((FinancialInfo) bids.getItem(i)).getStatus());
        FinancialInfo first = (FinancialInfo) bids.getItem(0);
        // The first row's buy button opens that bid, whose title must read bid number, a space,
        // then the title.
        bids.getView(0, null, null).findViewById(R.id.buy).performClick();
        BidInfoActivity info = next(main, BidInfoActivity.class);
        waitUntil(() -> text(info, R.id.title_txt).equals(first.getBidNo() + " " + first.getTitle()));

        home.findViewById(R.id.index_exp_btn).performClick();
        assertEquals("14", shadowOf(main).getNextStartedActivity().getStringExtra("expBidId"));
        home.findViewById(R.id.index_more_txt).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(MainActivity.TAB_FINANCIAL, more.getIntExtra("targetTab", -1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bidListPages() throws Exception {
        // Adds twelve bids, each older than the last (100 to 111 days back), so bid k = 11 is the
        // oldest.
        for (int k = 0; k < 12; k++) {
            Store.Bid b = new Store.Bid();
            b.id = store().next();
            b.title = "测试标" + k;
            b.amount = 10000;
            b.apr = 8;
            b.period = 3;
            b.time = Store.now() - (100 + k) * Store.DAY;
            store().bids.add(b);
        }
        int total = 0;
        // The total counts every non-experience bid, seeded ones included.
        for (Store.Bid b : store().bids) if (!b.exp) total++;
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_financial).performClick();
        View page = tab(main, 1).getView();
        PullToRefreshListView lv = page.findViewById(R.id.finacial_PullToRefreshListView);
        waitUntil(() -> rows(lv).getCount() == 10);
        // The pull-up listener is a private field, read by reflection because Robolectric cannot
        // perform the drag. Loading more must take the list from its first ten rows to every
        // non-experience bid, with the oldest last.
        Field f = PullToRefreshBase.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(lv)).onPullUpToRefresh(lv);
        int all = total;
        waitUntil(() -> rows(lv).getCount() == all);
        assertEquals("测试标11", ((FinancialInfo) rows(lv).getItem(all - 1)).getTitle());
        // A pull-down refresh starts over from the first page, so the count drops back to ten.
        lv.setRefreshing();
        waitUntil(() -> rows(lv).getCount() == 10);
    }

    @Test
    public void investWithRedPacket() {
        Store.User u = richUser(10000);
        Store.RedPacket p = redPacket(u, 50);
        p.useRule = 1000;
        BidInfoActivity act = bidInfo(12);
        // 2000 meets the packet's 1000 minimum. The preview is read before the packet is chosen.
        amount(act, "2000");
        double preview = Double.parseDouble(text(act, R.id.anticipated_income_txt));
        chooseRedPacket(act);
        assertEquals("¥50(最低投资:1000元)", ((TextView) ((ViewGroup) act.findViewById(R.id.selectRedPacketLabel)).getChildAt(1)).getText().toString());

        act.findViewById(R.id.buy_btn).performClick();
        waitUntil(act::isFinishing);
        // 10000 − 2000 + 50 = 8050: the packet's 50 comes back to the balance, and the last fund
        // record carries the net −(2000 − 50) = −1950.
        assertEquals(8050, u.balance, 0);
        // statu moves to 3; a packet that was chosen but not spent stays at 2.
        assertEquals(3, p.statu);
        Store.Invest i = lastInvest(u);
        assertEquals(2000, i.amount, 0);
        assertEquals(p.id, i.redPacketId);
        assertEquals(2000, store().bid(12).hasInvestedAmount, 0);
        double interest = 0;
        for (Store.InvestBill b : bills(i)) interest += b.interest;
        // Bid 12 yields twelve bills. Their interest, rounded per bill, must add up to the preview
        // within 0.05.
        assertEquals(12, bills(i).size());
        assertEquals(preview, interest, 0.05);
        Store.FundRecord r = store().records.get(store().records.size() - 1);
        assertEquals(-1950, r.amount, 0);
        assertEquals("invest", r.kind);
    }

    @Test
    public void investWithoutRedPacket() {
        Store.User u = richUser(1000);
        BidInfoActivity act = bidInfo(13);
        // The bid shows 40000. The 500 invested here adds to the 10000 it already holds, giving
        // 10500.
        assertEquals("40000元", text(act, R.id.cast_amount_txt));
        amount(act, "500");
        // The preview of 3.33 later equals the single bill's interest exactly, and the balance
        // goes 1000 − 500 = 500.
        assertEquals("3.33", text(act, R.id.anticipated_income_txt));
        act.findViewById(R.id.buy_btn).performClick();
        waitUntil(act::isFinishing);
        assertEquals(500, u.balance, 0);
        assertEquals(10500, store().bid(13).hasInvestedAmount, 0);
        List<Store.InvestBill> b = bills(lastInvest(u));
        assertEquals(1, b.size());
        assertEquals(3.33, b.get(0).interest, 0);
        assertEquals(500, b.get(0).corpus, 0);
    }

    @Test
    public void loanDetailsShowBorrowerAndPictures() {
        login();
        BidInfoActivity act = bidInfo(11);
        act.findViewById(R.id.loan_the_details_txt).performClick();
        LoanDetailsActivity loan = next(act, LoanDetailsActivity.class);
        // The borrower's name comes masked. Each of the two supervisor rows opens its pictures in
        // ImagePagerActivity.
        waitUntil(() -> text(loan, R.id.reality_name_txt).equals("张**"));
        assertEquals("经营周转", text(loan, R.id.description_txt));
        assertEquals(2, rows(loan.findViewById(R.id.bid_item_new_label)).getCount());
        ListAdapter sup = rows(loan.findViewById(R.id.bid_item_supervisor));
        assertEquals(2, sup.getCount());
        sup.getView(0, null, null).findViewById(R.id.look_txt).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bidRecordsAndRepaymentPlan() {
        Store.User a = login(), b = registerUser("13812345678", "x");
        // Invests are written straight into the Store, bypassing the screens, so only the record
        // lists are under test. The second user's 3000 is expected first, with the phone number
        // masked.
        InvestOps.newInvest(store(), a, store().bid(11), 1000, 0, Store.now());
        InvestOps.newInvest(store(), b, store().bid(11), 3000, 0, Store.now());
        BidInfoActivity act = bidInfo(11);
        act.findViewById(R.id.bid_records_txt).performClick();
        BidRecordsActivity rec = next(act, BidRecordsActivity.class);
        View lv = rec.findViewById(R.id.finacial_PullToRefreshListView);
        waitUntil(() -> rows(lv).getCount() == 2);
        View row = rows(lv).getView(0, null, null);
        assertEquals("138****5678", text(row, R.id.number_txt));
        assertEquals("3,000.00元", text(row, R.id.amount_txt));

        act.findViewById(R.id.payment_paly_txt).performClick();
        PaymentPlanRecordsActivity plan = next(act, PaymentPlanRecordsActivity.class);
        View pl = plan.findViewById(R.id.finacial_PullToRefreshListView);
        // Bid 11's plan has three periods, and the last row reads 第3/3期.
        waitUntil(() -> rows(pl).getCount() == 3);
        assertEquals("第3/3期", text(rows(pl).getView(2, null, null), R.id.number_txt));
    }

    @Test
    public void experienceInvestFromHome() {
        Store.User u = richUser(100);
        MainActivity main = start(MainActivity.class, new Intent());
        View home = tab(main, 0).getView();
        waitUntil(() -> home.findViewById(R.id.index_exp_layout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.index_exp_btn).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        ExperienceDetailActivity exp;
        // Holding the Store's monitor keeps the details answer back while the screen is built,
        // typed into and tapped. The waits after the block then see the real load.
        synchronized (store()) { // typed and tapped before the details answer
            exp = start(ExperienceDetailActivity.class, in);
            ((TextView) exp.findViewById(R.id.edtInput)).setText("5000");
            exp.findViewById(R.id.btnBuy).performClick();
        }
        waitUntil(() -> text(exp, R.id.tvApr).equals("10%"));
        ((TextView) exp.findViewById(R.id.edtInput)).setText("5000");
        assertEquals("9.72元", text(exp, R.id.tvProfit));
        exp.findViewById(R.id.btnBuy).performClick();
        waitUntil(exp::isFinishing);
        Intent result = shadowOf(exp).getNextStartedActivity();
        assertEquals(ResultDetailsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("expBid", result.getStringExtra("type"));
        // The experience buy costs nothing: the balance stays 100, and the bill has corpus 0 with
        // 9.72 as interest.
        assertEquals(100, u.balance, 0);
        List<Store.InvestBill> b = bills(lastInvest(u));
        assertEquals(0, b.get(0).corpus, 0);
        assertEquals(9.72, b.get(0).interest, 0);

        ExperienceDetailActivity again = start(ExperienceDetailActivity.class, in);
        waitUntil(() -> text(again, R.id.tvApr).length() > 0);
        again.findViewById(R.id.tvRecords).performClick();
        ExperienceRecordsActivity rec = next(again, ExperienceRecordsActivity.class);
        waitUntil(() -> rows(rec.findViewById(R.id.finacial_PullToRefreshListView)).getCount() == 1);
        again.findViewById(R.id.tvDetails).performClick();
        ExperienceDesActivity des = next(again, ExperienceDesActivity.class);
        waitUntil(() -> text(des, R.id.exp_des_txt).startsWith("年化收益10.0%，期限7天，起投1000元"));

        ((TextView) again.findViewById(R.id.edtInput)).setText("1000");
        // A second experience buy is refused with a toast. The last invest is still the first one,
        // and the screen stays open.
        again.findViewById(R.id.btnBuy).performClick();
        waitUntil(() -> "您已使用过体验金".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(b.get(0).investId, lastInvest(u).id);
        assertTrue(!again.isFinishing());
    }

    @Test
    public void buyTransferFromFinancialTab() {
        // Store user 3 is expected to receive the transfer price.
        Store.User u = richUser(20000), seller = store().user(3);
        Store.Transfer t = store().transfers.get(0);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_financial).performClick();
        Fragment fin = tab(main, 1);
        fin.getView().findViewById(R.id.finance_tab_transfer).performClick();
        assertEquals(View.VISIBLE, fin.getView().findViewById(R.id.finance_transfer_page).getVisibility());
        View page = fin.getChildFragmentManager().findFragmentById(R.id.finance_transfer_page).getView();
        PullToRefreshListView lv = page.findViewById(R.id.finacial_PullToRefreshListView);
        waitUntil(() -> rows(lv).getCount() > 0);
        assertEquals("ZR" + t.id + "  经营贷 6个月 债权转让", text(rows(lv).getView(0, null, null), R.id.tvTitle));
        // Position 1 again skips the list header.
        lv.getRefreshableView().performItemClick(null, 1, 0);
        TransferInfoActivity info;
        // As above, the Store's monitor holds the details answer back, so the queryBid tap happens
        // before the screen has loaded.
        synchronized (store()) { // tapped before the details answer
            info = next(main, TransferInfoActivity.class);
            info.findViewById(R.id.queryBid).performClick();
        }
        waitUntil(() -> text(info, R.id.tvTransferPrice).equals("13000.00元"));
        assertEquals("4期", text(info, R.id.tvTransferBillSum));

        info.findViewById(R.id.btnBuy).performClick();
        waitUntil(info::isFinishing);
        // 20000 − 13000 = 7000. The transfer's status becomes 2, the source invest is marked
        // transferred, and the new invest's four bills carry its whole amount as corpus.
        assertEquals(7000, u.balance, 0);
        assertEquals(15000, seller.balance, 0);
        assertEquals(2, t.status);
        Store.Invest mine = lastInvest(u);
        assertEquals(t.id, mine.fromTransferId);
        assertTrue(Store.get(store().invests, t.investId).transferred);
        assertEquals(4, bills(mine).size());
        double corpus = 0;
        for (Store.InvestBill b : bills(mine)) corpus += b.corpus;
        assertEquals(corpus, mine.amount, 0.001);

        // Reopened by debtId, the sold transfer shows the ended button. Its repayment plan lists
        // six rows, the full six-month term rather than the four periods bought.
        TransferInfoActivity again = start(TransferInfoActivity.class, new Intent().putExtra("debtId", "" + t.id));
        waitUntil(() -> text(again, R.id.btnBuy).equals("已结束"));
        again.findViewById(R.id.repayPlan).performClick();
        PaymentPlanRecordsActivity plan = next(again, PaymentPlanRecordsActivity.class);
        waitUntil(() -> rows(plan.findViewById(R.id.finacial_PullToRefreshListView)).getCount() == 6);
    }

    @Test
    public void bidScreenShowsTheServersRefusals() {
        Store.User u = richUser(2000);
        Store.RedPacket p = redPacket(u, 20);
        p.useRule = 1500;
        BidInfoActivity act = bidInfo(11);
        // 1500 meets the packet's 1500 minimum, so the packet is chosen while it qualifies.
        amount(act, "1500");
        chooseRedPacket(act);
        // The cases show the server's order of checks. 50 fails the 100 minimum before the packet
        // rule; 1000 fails the packet's 1500 rule; 2100 passes that rule but exceeds the 2000
        // balance. 65100 is refused for the 65000 still open before the balance check is reached.
        String[][] cases = {
                {"50", "投资金额不能低于最低投资金额100元"},
                {"1000", "投资金额未满1500元，不能使用该红包"},
                {"2100", "账户余额不足"},
                {"65100", "投资金额超过可投金额65000元"},
        };
        for (String[] c : cases) {
            amount(act, c[0]);
            act.findViewById(R.id.buy_btn).performClick();
            // Each message differs from the one before it, so every wait needs the toast of its
            // own case.
            waitUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(!act.isFinishing());
        assertEquals(2000, u.balance, 0);
        assertEquals(2, p.statu);
        assertEquals(null, lastInvest(u));
        // 35000 invested plus 65000 open; every refusal leaves the bid, the balance and the packet
        // unchanged.
        assertEquals(35000, store().bid(11).hasInvestedAmount, 0);
    }
}
