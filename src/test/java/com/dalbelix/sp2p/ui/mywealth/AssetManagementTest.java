/*
 * Tests the asset management screens against the stub store seeded with bid 71 and loan 72. Covers
 * the investment, loan, institution and transfer tabs, bills, repayments, prepayments and debt
 * transfers. Each test builds investments and users directly in the store, logs someone in, drives
 * list rows and detail screens, and then checks balances, statuses and bill figures in the store.
 * Row helpers wait until a tab's list has loaded, find rows by bid id and open a bill's details.
 * Two tests tap inside a block synchronized on the store so the tap lands before the server's
 * reply.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.entites.AccountTransferEntity;
import com.dalbelix.sp2p.entites.InstitutionalInfo;
import com.dalbelix.sp2p.entites.MyInvestInfo;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.InvestOps;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The figures below follow the seed: 12000 paying 120 interest a month. An investor holding 6000
 * is owed half of each bill.
 */
public class AssetManagementTest extends ServerTestBase {
    static final long BID = 71, LOAN = 72;   // seed-asset.json: 12000 over 6 months, interest monthly, released 40 days ago

    /** An investment in the bid from its loan's release (bills already due received). */
    Store.Invest invest(Store.User u, long bidId, double amt) {
        // Without a matching loan the investment starts now. Otherwise it takes the release time
        // of the last loan for the bid.
        long start = Store.now();
        for (Store.Loan l : store().loans) if (l.bidId == bidId) start = l.releaseTime;
        return InvestOps.newInvest(store(), u, store().bid(bidId), amt, 0, start);
    }

    Store.User investor() {
        // store().next() is zero-padded to 8 digits after "137", so each investor gets a distinct
        // 11-digit mobile: 5 gives "13700000005".
        Store.User u = registerUser("137" + String.format("%08d", store().next()), "tok");
        u.realityName = "李四";
        return u;
    }

    Store.User borrower(double balance) {
        // User 2 borrows the seed loan; the institution test expects loanUserId "2". The balance
        // is set before logging in.
        Store.User u = store().user(2);
        u.balance = balance;
        return loginAs(u);
    }

    Store.LoanBill bill(int period) {
        // Returns null when loan 72 has no bill for the period.
        for (Store.LoanBill b : store().loanBills) if (b.loanId == LOAN && b.period == period) return b;
        return null;
    }

    AssertManagementActivity open() {
        return Robolectric.buildActivity(AssertManagementActivity.class).setup().get();
    }

    /** The list of a tab and its row adapter, once the tab has loaded a row. */
    ListView list(Activity act, Class<? extends Fragment> tab) {
        // A one-element array lets the lambda hand out the list it finds.
        final ListView[] lv = new ListView[1];
        waitUntil(() -> {
            // Every poll rescans the fragments, since the tab's fragment and its view may not
            // exist yet.
            for (Fragment f : ((AssertManagementActivity) act).getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null)
                    lv[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.asset_management_list)).getRefreshableView();
            return lv[0] != null && rows(lv[0]).getCount() > 0;
        });
        return lv[0];
    }

    static View row(ListView lv, int pos) {
        // Builds a fresh row from the adapter with no recycled view. Clicks on it go through the
        // adapter's listeners, not the on-screen row.
        return rows(lv).getView(pos, null, lv);
    }

    static int pos(ListView lv, String bidId) {
        for (int i = 0; i < rows(lv).getCount(); i++) {
            Object o = rows(lv).getItem(i);
            // Any item that is not a MyLoanInfo is cast to InstitutionalInfo, so this helper only
            // suits the loan and institution tabs.
            String id = o instanceof MyLoanInfo ? ((MyLoanInfo) o).getBidId() : ((InstitutionalInfo) o).getBidId();
            if (bidId.equals(id)) return i;
        }
        throw new AssertionError("no row for bid " + bidId);
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /** Expands a row's bills and opens the bill at index. */
    Intent openBill(Activity act, View row, int index) {
        // Tapping the bill count expands the row's bills. The wait needs more than index entries
        // before the item click.
        click(row, R.id.tvBillCount);
        ListView bills = row.findViewById(R.id.bill_list);
        waitUntil(() -> bills.getAdapter() != null && bills.getAdapter().getCount() > index);
        bills.performItemClick(null, index, index);
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * Keys and values alternate. A repeated key keeps its last value, and an odd count throws.
     */
    Map<String, String> req(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void investmentsListAndBills() {
        Store.Invest i = invest(loginAs(investor()), BID, 6000);
        AssertManagementActivity act = open();
        ListView lv = list(act, MyInvestFragment.class);
        View row = row(lv, 0);
        assertEquals("J2023015 车辆周转 6个月", text(row, R.id.tvTitle));
        // "1/6" matches one bill due since the release 40 days ago.
        assertEquals("账单1/6", text(row, R.id.tvBillCount));
        assertEquals("还款中", text(row, R.id.status_txt));
        assertTrue(row.findViewById(R.id.tvTransfer).isEnabled());
        click(row, R.id.tvBillCount);
        ListView bills = row.findViewById(R.id.bill_list);
        waitUntil(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 6);
        // Grouping commas are stripped so "60.00", half of the 120 monthly interest, matches.
        assertEquals("60.00", text(bills.getAdapter().getView(1, null, bills), R.id.amount_txt).replace(",", ""));

        click(row, R.id.contract_txt);
        Intent in = shadowOf(act).getNextStartedActivity();
        // pactType is compared as a boxed Integer 1, while investId is a string extra.
        assertEquals(1, in.getExtras().get("pactType"));
        assertEquals("" + i.id, in.getStringExtra("investId"));
        WebView2Activity web = start(WebView2Activity.class, in);
        waitUntil(() -> "借款合同".equals(((TextView) web.findViewById(R.id.title_txt)).getText().toString()));
    }

    @Test
    public void publishTransferShowsUnderMyTransfersAndOnTheMarket() {
        Store.User u = loginAs(investor());
        Store.Invest i = invest(u, BID, 6000);
        AssertManagementActivity act = open();
        ListView lv = list(act, MyInvestFragment.class);
        click(row(lv, 0), R.id.tvTransfer);
        PubTransferActivity pub;
        // The store's lock is held through the tap.
        synchronized (store()) { // published before the transfer's figures answer
            pub = next(act, PubTransferActivity.class);
            ((EditText) pub.findViewById(R.id.edtTitle)).setText("急转");
            ((TextView) pub.findViewById(R.id.tvPeriod)).setText("3天");
            ((EditText) pub.findViewById(R.id.edtPrice)).setText("6200");
            pub.findViewById(R.id.btnPub).performClick();
        }
        // 6300 is the 6000 principal plus 5 remaining periods of 60 interest.
        waitUntil(() -> text(pub.getWindow().getDecorView(), R.id.tvTransferAmt).equals("6300.00元"));
        assertEquals("5期", ((TextView) pub.findViewById(R.id.tvPeriodSum)).getText().toString());
        // The publish tap is repeated once the figures have arrived.
        pub.findViewById(R.id.btnPub).performClick();
        waitUntil(pub::isFinishing);
        assertEquals("pubTransfer", shadowOf(pub).getNextStartedActivity().getStringExtra("type"));

        Store.Transfer t = store().transfers.get(store().transfers.size() - 1);
        assertEquals(i.id, t.investId);
        assertEquals(6200, t.price, 0);
        assertEquals(6300, t.debtAmount, 0);
        assertEquals(5, t.period);
        // The "3天" period makes the transfer end exactly 3 days after it starts.
        assertEquals(3 * Store.DAY, t.endTime - t.time);
        waitUntil(() -> !((MyInvestInfo) rows(lv).getItem(0)).canBeTransed);

        // A new screen is opened so the transfer tab loads the new transfer.
        ListView mine = list(open(), TransferOfMineFragment.class);
        AccountTransferEntity e = (AccountTransferEntity) rows(mine).getItem(0);
        assertEquals("ZR" + t.id, e.debt_transfer_no);
        assertEquals("转让中", e.statusStr);
        assertFalse(row(mine, 0).findViewById(R.id.tvProtocol).isEnabled());
        // Operation 331 lists the market, which must include the new transfer number.
        assertTrue(server.call(req("OPT", "331", "currPage", "1", "pageSize", "50")).toJSONString().contains("ZR" + t.id));
    }

    @Test
    public void soldTransferShowsItsProtocol() {
        Store.User seller = investor(), buyer = investor();
        buyer.balance = 7000;
        Store.Invest i = invest(seller, BID, 6000);
        // The transfer is published by operation 2314 with the investment id signed under
        // "invest". Code 1 means success.
        assertEquals(1, (int) server.call(req("OPT", "2314", "userId", "" + seller.id, "investId", StubServer.sign(i.id, "invest"),
                "title", "急转", "period", "3", "transferPrice", "6200")).getInteger("code"));
        Store.Transfer t = store().transfers.get(store().transfers.size() - 1);
        // The buyer's 7000 covers the 6200 price. The debt id is signed under "debt".
        assertEquals(1, (int) server.call(req("OPT", "334", "userId", "" + buyer.id, "debtId", StubServer.sign(t.id, "debt"),
                "deviceType", "2")).getInteger("code"));

        loginAs(seller);
        AssertManagementActivity act = open();
        ListView mine = list(act, TransferOfMineFragment.class);
        View row = row(mine, 0);
        assertEquals("已成交", text(row, R.id.tvStatus));
        click(row, R.id.tvProtocol);
        WebView2Activity web = next(act, WebView2Activity.class);
        waitUntil(() -> "债权转让协议".equals(((TextView) web.findViewById(R.id.title_txt)).getText().toString()));
        // The sold investment now shows as transferred.
        assertEquals("已转让", text(row(list(act, MyInvestFragment.class), 0), R.id.status_txt));
    }

    @Test
    public void loanBillsPartAndFullRepaymentPayTheInvestors() {
        Store.User inv = investor();
        invest(inv, BID, 6000);
        Store.User me = borrower(5000);
        AssertManagementActivity act = open();
        ListView lv = list(act, MyLoanFragment.class);
        View row = row(lv, pos(lv, "71"));
        assertEquals("账单1/6", text(row, R.id.tvBillCount));
        // Index 1 opens the period-2 bill, hence "2/6".
        Intent billIntent = openBill(act, row, 1);

        LoanBillDetailsActivity details = start(LoanBillDetailsActivity.class, billIntent);
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.number_periods_txt).equals("2/6"));
        assertEquals("未还", ((TextView) details.findViewById(R.id.status_txt)).getText().toString());
        details.findViewById(R.id.part_repayment_btn).performClick();
        PartPrePaymentActivity part = next(details, PartPrePaymentActivity.class);
        ((EditText) part.findViewById(R.id.inputEdt)).setText("50");
        part.findViewById(R.id.sure_prepayment_btn).performClick();
        waitUntil(part::isFinishing);
        assertEquals(50, bill(2).repaid, 0);
        // 5000 - 50 = 4950.
        assertEquals(4950, me.balance, 0);

        LoanBillDetailsActivity again;
        synchronized (store()) { // repay tapped before the details answer
            again = start(LoanBillDetailsActivity.class, billIntent);
            again.findViewById(R.id.repayment_btn).performClick();
        }
        // The remaining 70.00 is the 120 bill less the 50 already paid.
        waitUntil(() -> text(again.getWindow().getDecorView(), R.id.tobecombined_amount_txt).equals("70.00"));
        again.findViewById(R.id.repayment_btn).performClick();
        waitUntil(again::isFinishing);
        assertEquals(2, bill(2).status);
        // 4950 - 70 = 4880.
        assertEquals(4880, me.balance, 0);
        // The investor holding half of the loan receives 60 of the 120.
        assertEquals(60, inv.balance, 0);
    }

    @Test
    public void prepaymentPaysOffTheLoanAndTheInvestors() {
        Store.User inv = investor();
        Store.Invest i = invest(inv, BID, 6000);
        Store.User me = borrower(20000);
        AssertManagementActivity act = open();
        ListView lv = list(act, MyLoanFragment.class);
        View row = row(lv, pos(lv, "71"));
        assertEquals("提前还款申请", text(row, R.id.tvPrePayment));
        click(row, R.id.tvPrePayment);
        NewPrePaymentActivity pre = next(act, NewPrePaymentActivity.class);
        // The 12240 is consistent with the 12000 principal, 120 interest and 120 damages.
        waitUntil(() -> text(pre.getWindow().getDecorView(), R.id.amount_prepayment_tv).startsWith("12240"));
        assertTrue(text(pre.getWindow().getDecorView(), R.id.liquidated_damages_tv).startsWith("120"));
        pre.findViewById(R.id.sure_prepayment_btn).performClick();
        waitUntil(pre::isFinishing);

        // 20000 - 12240 = 7760.
        assertEquals(7760, me.balance, 0);
        // The investor's half is 6000 principal + 60 interest + 60 damages.
        assertEquals(6000 + 60 + 60, inv.balance, 0);
        // Status 5 is expected on the loan, on the investment, and 2 on every bill.
        assertEquals(5, Store.get(store().loans, LOAN).status);
        assertEquals(5, i.status);
        for (int p = 1; p <= 6; p++) assertEquals(2, bill(p).status);
    }

    @Test
    public void partPrepaymentIsAppliedThenExecuted() {
        Store.User inv = investor();
        invest(inv, BID, 6000);
        Store.User me = borrower(20000);
        AssertManagementActivity act = open();
        ListView lv = list(act, MyLoanFragment.class);
        click(row(lv, pos(lv, "71")), R.id.tvPartPrePayment);
        PartPrePaymentActivity part = next(act, PartPrePaymentActivity.class);
        ((EditText) part.findViewById(R.id.inputEdt)).setText("3000");
        part.findViewById(R.id.sure_prepayment_btn).performClick();
        NewPrePaymentActivity apply = next(part, NewPrePaymentActivity.class);
        // Applying for 3000 quotes 3030, which includes 30 extra.
        waitUntil(() -> text(apply.getWindow().getDecorView(), R.id.amount_prepayment_tv).startsWith("3030"));
        apply.findViewById(R.id.sure_prepayment_btn).performClick();
        waitUntil(apply::isFinishing);
        Store.Loan loan = Store.get(store().loans, LOAN);
        assertEquals(2, loan.partPrepaymentStatus);
        // Applying sets partPrepaymentStatus to 2 and charges nothing.
        assertEquals(20000, me.balance, 0);

        // The list must reload with status 2 before the row's button executes the prepayment.
        waitUntil(() -> ((MyLoanInfo) rows(lv).getItem(pos(lv, "71"))).getPart_prepayment_status() == 2);
        View row = row(lv, pos(lv, "71"));
        assertEquals("部分提前还款", text(row, R.id.tvPartPrePayment));
        click(row, R.id.tvPartPrePayment);
        NewPrePaymentActivity exec = next(act, NewPrePaymentActivity.class);
        waitUntil(() -> text(exec.getWindow().getDecorView(), R.id.finish_amount_tv).startsWith("3000"));
        exec.findViewById(R.id.sure_prepayment_btn).performClick();
        waitUntil(exec::isFinishing);
        // Execution charges 3030: 20000 - 3030 = 16970. The investor receives half, 1515.
        assertEquals(16970, me.balance, 0);
        assertEquals(1515, inv.balance, 0);
        // The principal due at the end drops to 12000 - 3000 = 9000. Later monthly interest
        // becomes 1% of that: 90.
        assertEquals(9000, bill(6).corpus, 0);
        assertEquals(90, bill(3).interest, 0);
        assertEquals(3, loan.partPrepaymentStatus);
    }

    @Test
    public void institutionRepaysForTheBorrower() {
        Store.User inv = investor();
        invest(inv, BID, 6000);
        // A type 1 user named as a guarantor repays for the borrower.
        Store.User agency = registerUser("13800000077", "tok");
        agency.type = 1;
        agency.name = "安信担保公司";
        agency.balance = 1000;
        loginAs(agency);
        AssertManagementActivity act = open();
        ListView lv = list(act, InstitutionalFragment.class);
        View row = row(lv, pos(lv, "71"));
        assertEquals("还款中", text(row, R.id.status_txt));
        assertEquals("按月付息、到期还本", text(row, R.id.repayment_type_txt));
        Intent in = openBill(act, row, 1);
        assertEquals("2", in.getStringExtra("loanUserId"));
        LoanBillDetailsActivity details = start(LoanBillDetailsActivity.class, in);
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.number_periods_txt).equals("2/6"));
        // Partial repayment is hidden for the institution.
        assertEquals(View.GONE, details.findViewById(R.id.part_repayment_btn).getVisibility());
        details.findViewById(R.id.repayment_btn).performClick();
        waitUntil(details::isFinishing);
        // The agency pays the 120 bill: 1000 - 120 = 880. The borrower's balance is expected to
        // stay at 5000.
        assertEquals(880, agency.balance, 0);
        assertEquals(5000, store().user(2).balance, 0);
        assertEquals(60, inv.balance, 0);
        assertEquals(2, bill(2).status);
    }

    @Test
    public void repayingWithTooLittleBalanceIsRefused() {
        Store.User me = borrower(100);
        // The details screen is opened directly with a bill id signed under "bill".
        Intent in = new Intent().setClassName("com.dalbelix.sp2p", LoanBillDetailsActivity.class.getName())
                .putExtra("billIdSign", StubServer.sign(bill(2).id, "bill")).putExtra("bidId", "71");
        LoanBillDetailsActivity details = start(LoanBillDetailsActivity.class, in);
        waitUntil(() -> details.findViewById(R.id.repayment_btn).isEnabled()
                && text(details.getWindow().getDecorView(), R.id.tobecombined_amount_txt).equals("120.00"));
        details.findViewById(R.id.repayment_btn).performClick();
        waitUntil(() -> "可用余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        // The refused repayment leaves the bill unpaid and the balance unchanged.
        assertEquals(0, bill(2).status);
        assertEquals(100, me.balance, 0);
    }

    @Test
    public void untransferableInvestmentsCannotBePublished() {
        Store.User u = loginAs(investor());
        // The investment goes into bid 11, which is not yet in repayment, so a transfer must be
        // refused.
        Store.Invest fundraising = invest(u, 11, 1000);
        Intent in = new Intent().setClassName("com.dalbelix.sp2p", PubTransferActivity.class.getName())
                .putExtra("investId", "" + fundraising.id);
        PubTransferActivity pub = start(PubTransferActivity.class, in);
        waitUntil(() -> "该投资尚未进入还款期，不能转让".equals(ShadowToast.getTextOfLatestToast()));
        // The transfer amount stays empty because no figures are loaded.
        assertEquals("", ((TextView) pub.findViewById(R.id.tvTransferAmt)).getText().toString());
    }
}
