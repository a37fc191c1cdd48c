/*
 * Opens each column of the benefit-guarantee menu the way a tap would and checks the screen it
 * leads to against data in the test Store. column finds the menu row by its shown name and returns
 * the intent that row starts, and open launches that intent as the expected screen class, so every
 * test reaches its page through the menu. Each test then waits for the screen's asynchronous load
 * before asserting, and some compute the expected text from the Store first.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.entites.MoreEntity;
import com.dalbelix.sp2p.ui.NoticeWebViewActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshGridView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubserver.Store;

public class InfoColumnsTest extends ServerTestBase {

    /** Taps the column of that name in the benefit-guarantee menu and returns the intent it starts. */
    Intent column(String name) {
        // The loop runs only after the adapter holds all six rows; a name that matches no row
        // starts nothing, so getNextStartedActivity returns null and the title check throws.
        BenefitGuaranteeActivity a = Robolectric.buildActivity(BenefitGuaranteeActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        waitUntil(() -> lv.getAdapter().getCount() == 6);
        for (int i = 0; i < 6; i++)
            if (((MoreEntity) lv.getAdapter().getItem(i)).getName().equals(name))
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(name, in.getStringExtra("title"));
        return in;
    }

    <T extends Activity> T open(String name, Class<T> screen) {
        return start(screen, column(name));
    }

    @Test
    public void noticeColumnShowsItsPage() {
        NoticeWebViewActivity a = open("平台介绍", NoticeWebViewActivity.class);
        WebView web = a.findViewById(R.id.webView);
        // The page arrives later, so the HTML handed to loadDataWithBaseURL is only searched once
        // it exists.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册资本5000万元"));
        assertEquals("平台介绍", text(a, R.id.title_txt));
        // Passing a payment-redirect URL straight to the page's WebViewClient must open a dialog
        // titled with the app's hint string.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/payment/redirectapp?result.code=0");
        assertEquals(a.getString(R.string.hint), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title_txt));
    }

    @Test
    public void operatingDataIsComputedFromTheStore() {
        // Expected turnover is the sum of hasInvestedAmount over all Store bids; bids of 1000 and
        // 2500 would give "3500.00元" in the first cell.
        double volume = 0;
        for (Store.Bid b : store().bids) volume += b.hasInvestedAmount;
        FinancialDataActivity a = open("运营数据", FinancialDataActivity.class);
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.pull_grid_view)).getRefreshableView();
        waitUntil(() -> grid.getAdapter().getCount() == 6);
        assertEquals("截止日期:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.endTimeTv));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("累计成交额", ((TextView) cell.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(String.format("%.2f元", volume), ((TextView) cell.findViewById(R.id.descriptionTv)).getText().toString());
    }

    @Test
    public void teamListAndRegulatoryPage() {
        login();
        // The screen started with this intent inside the lock only serves to start a refresh
        // early; the assertions use a second instance opened afterwards.
        Intent team = column("管理团队");
        synchronized (store()) { // pulled down before the first answer
            ((PullToRefreshListView) start(PersonIntrodutionActivity.class, team).findViewById(R.id.app_pulltorefreshlistView)).setRefreshing();
        }
        PersonIntrodutionActivity a = open("管理团队", PersonIntrodutionActivity.class);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        // The adapter can still be null just after start, so it is checked before rows() is asked
        // for a count.
        waitUntil(() -> lv.getAdapter() != null && rows(lv).getCount() == 2);
        View row = rows(lv).getView(0, null, lv);
        assertEquals("王立新", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("董事长", ((TextView) row.findViewById(R.id.jobTv)).getText().toString());
        assertEquals("监管数据", text(open("监管数据", RegulatoryDataActivity.class), R.id.title_txt));
    }

    @Test
    public void defaultersFilteredByYearThenDetails() throws Exception {
        BreachOfContractActivity a = open("违约曝光", BreachOfContractActivity.class);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pullLv)).getRefreshableView();
        waitUntil(() -> rows(lv).getCount() == 2);
        // The year filter opens as a dialog list from the right-hand title button; adapter index 1
        // is the first year after the all-years entry.
        a.findViewById(R.id.right_layout).performClick();
        ListView years = ShadowDialog.getLatestDialog().findViewById(R.id.lv_filtration);
        ListAdapter ya = years.getAdapter();
        assertEquals(3, ya.getCount());                              // 全部, 2024, 2023
        years.performItemClick(ya.getView(1, null, years), 1, 1);
        // Moves the main looper's simulated clock 400 ms ahead so main-thread work delayed up to
        // then runs before the filtered list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil(() -> rows(lv).getCount() == 1);
        View row = rows(lv).getView(0, null, lv);
        assertEquals("赵*", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        // Overdue days are whole days from local midnight of the fixed start date to now, by
        // integer division by Store.DAY; the row and the details screen must both show this count.
        long days = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse("2024-08-01").getTime()) / Store.DAY;
        assertEquals(days + "天", ((TextView) row.findViewById(R.id.dayTv)).getText().toString());

        row.performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("42", in.getStringExtra("id"));
        BreachOfContractDetailsActivity d = Robolectric.buildActivity(BreachOfContractDetailsActivity.class, in).setup().get();
        waitUntil(() -> text(d, R.id.nameTv).length() > 0);
        assertEquals("黑名单-赵*", text(d, R.id.title_txt));
        assertEquals(days + "天", text(d, R.id.overdue_days_tv));
        // The fine is 0.0005 of the 8000 per day, rounded by Store.round: at 100 days it is 400,
        // so the total is 8000 + 320 + 400 = 8720.00.
        double fine = Store.round(8000 * 0.0005 * days);
        assertEquals(String.format("%.2f", Store.round(8000 + 320 + fine)), text(d, R.id.total_amount_tv));
        assertEquals("赵*国", text(d, R.id.houseNameTv));
        assertEquals(1, ((GridView) d.findViewById(R.id.gridView)).getAdapter().getCount());
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("借款人失联"));
    }
}
