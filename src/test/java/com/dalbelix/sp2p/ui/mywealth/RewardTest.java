/*
 * Drives the "my rewards" hub into its red-packet, coupon and referral-commission screens, seeding
 * the Store directly and comparing what the screens show with it. fromRewards taps a hub row by
 * view id and returns the screen it starts, and tabs gathers the adapters of the three status tabs
 * once each holds the expected number of rows. The tests change Store objects before a screen
 * opens and read them again afterwards to see what the server side recorded.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.entites.RedPacketEntity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.RewardOps;
import stubserver.Store;

public class RewardTest extends ServerTestBase {

    /** Opens a row of "my rewards" and starts the screen it asks for. */
    <A extends Activity> A fromRewards(int row, Class<A> c) {
        NewRewardOfMineActivity hub = Robolectric.buildActivity(NewRewardOfMineActivity.class).setup().get();
        hub.findViewById(row).performClick();
        return next(hub, c);
    }

    /** The rows of each tab (usable, used, expired) once all three have loaded. */
    ListAdapter[] tabs(MyRedPacketListActivity act, int... counts) {
        ListAdapter[] out = new ListAdapter[3];
        // Fragments may attach and load in any order, so each pass files every fragment's adapter
        // by its "position" argument and only succeeds when all three slots exist with the given
        // counts, of which there must be three.
        waitUntil(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments())
                out[f.getArguments().getInt("position")] = rows(((PullToRefreshListView) f.getView().findViewById(R.id.pullLv)).getRefreshableView());
            for (int i = 0; i < 3; i++) if (out[i] == null || out[i].getCount() != counts[i]) return false;
            return true;
        });
        return out;
    }

    Store.Coupon coupon(Store.User u, double rate, String status) {
        Store.Coupon c = new Store.Coupon();
        c.id = store().next();
        c.userId = u.id;
        c.rate = rate;
        c.status = status;
        c.source = "活动赠送";
        store().coupons.add(c);
        return c;
    }

    @Test
    public void redPacketListsByStatus() {
        Store.User u = login();
        long now = Store.now();
        // One packet per tab: 20 is valid for another day, 30 carries statu 3, 50 ran out a day
        // ago, and the 99 packet belongs to another user and must not be listed.
        redPacket(u, 20).endTime = now + Store.DAY;
        redPacket(u, 30).statu = 3;
        Store.RedPacket old = redPacket(u, 50);
        old.endTime = now - Store.DAY;
        redPacket(registerUser("13800000009", "x"), 99);
        MyRedPacketListActivity act = fromRewards(R.id.red_packet_layout, MyRedPacketListActivity.class);
        assertEquals("我的红包", text(act.getWindow().getDecorView(), R.id.title_txt));
        ListAdapter[] t = tabs(act, 1, 1, 1);
        assertEquals(20, ((RedPacketEntity) t[0].getItem(0)).getAmount());
        assertEquals(30, ((RedPacketEntity) t[1].getItem(0)).getAmount());
        assertEquals(50, ((RedPacketEntity) t[2].getItem(0)).getAmount());
        // Loading the lists also stored status -1 on the packet that had run out.
        assertEquals(-1, old.statu);
    }

    @Test
    public void couponListsByStatus() {
        Store.User u = login();
        coupon(u, 1.5, "0");
        coupon(u, 0.5, "0");
        coupon(u, 2, "2");
        MyRedPacketListActivity act = fromRewards(R.id.coupon_layout, MyRedPacketListActivity.class);
        assertEquals("我的加息券", text(act.getWindow().getDecorView(), R.id.title_txt));
        // The two "0" coupons fill the first tab and the "2" coupon the second, leaving the third
        // empty; the usable tab lists the 1.5 coupon, added first, at the top.
        ListAdapter[] t = tabs(act, 2, 1, 0);
        assertEquals(2, ((RedPacketEntity) t[1].getItem(0)).getRate(), 0);
        View row = t[0].getView(0, null, null);
        assertEquals("1.5", text(row, R.id.amountTv));
        assertEquals("活动赠送", text(row, R.id.sourceTv));
    }

    /** An invitee registered with the user's code and invested 5000: 10 for the registration + 2‰ of the investment. */
    @Test
    public void cpsRecordsClaimAndExchange() {
        Store.User me = login();
        Store.User friend = registerUser("13700000001", "x");
        friend.inviterId = me.id;
        Store.Invest in = new Store.Invest();
        in.userId = friend.id;
        in.amount = 5000;
        store().invests.add(in);
        // Calling RewardOps.onInvest books the invitee's commission straight into the Store: 10 +
        // 0.002 × 5000 = 20.00 pending.
        RewardOps.onInvest(store(), in);

        CPSOfMineActivity act = fromRewards(R.id.cps_layout, CPSOfMineActivity.class);
        ListView lv = act.pullLv.getRefreshableView();
        waitUntil(() -> rows(lv).getCount() == 1);
        View row = rows(lv).getView(0, null, lv);
        // The invitee's mobile is shown with its middle four digits masked.
        assertEquals("推广会员：137****0001", text(row, R.id.tvName));
        assertEquals("20.00", text(row, R.id.money_can_get));
        assertEquals("20.00", text(act.getWindow().getDecorView(), R.id.pending_audit_commission_tv));

        // Claiming moves the 20.00 from the row to the available commission; exchanging then pays
        // it into the balance as a "rebate" fund record, so a second exchange finds nothing and
        // only shows a toast.
        row.findViewById(R.id.btn_get).performClick();
        waitUntil(() -> act.available_commission_tv.getText().toString().equals("20.00"));
        assertEquals("0.00", text(rows(lv).getView(0, null, lv), R.id.money_can_get));
        act.findViewById(R.id.tvGet).performClick();
        waitUntil(() -> act.tvExchange.getText().toString().equals("当前可兑换20.00元"));
        act.tvExchange.performClick();
        waitUntil(() -> act.paid_commission_tv.getText().toString().equals("20.00"));
        assertEquals(20, me.balance, 0);
        assertEquals("rebate", store().records.get(store().records.size() - 1).kind);
        act.tvExchange.performClick();
        assertEquals("您尚未有可兑换的佣金", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rulesAndShare() {
        Store.User me = login();
        CPSOfMineActivity cps = fromRewards(R.id.cps_layout, CPSOfMineActivity.class);
        cps.findViewById(R.id.right_layout).performClick();
        CPSRuleActivity rule = next(cps, CPSRuleActivity.class);
        // The user's mobile serves as the invitation code, both in the mobile label and at the end
        // of the share URL.
        waitUntil(() -> rule.mobileTv.getText().toString().equals(me.mobile));
        assertTrue(rule.rule_txt.getText().toString().startsWith("建立一个推广关系,一次性返佣10元,持续返佣被推广人理财金额的千分之2.0"));
        assertNotNull(((ImageView) rule.findViewById(R.id.qrcodeImg)).getDrawable());

        GridView grid = rule.gridView;
        // Grid items are clicked by position without a view: item 0 shares and confirms with a
        // toast, item 5 starts an SMS intent whose body ends with the share URL.
        grid.performItemClick(null, 0, 0);
        assertTrue(rule.shareUrl.endsWith("register.html?invitationCode=" + me.mobile));
        waitUntil(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
        grid.performItemClick(null, 5, 5);
        assertTrue(shadowOf(rule).getNextStartedActivity().getStringExtra("sms_body").endsWith(rule.shareUrl));

        // The wealth-circle row opens the same CPSOfMineActivity class, but there the right button
        // leads to the coupon rules.
        CPSOfMineActivity wc = fromRewards(R.id.wealth_circle_layout, CPSOfMineActivity.class);
        wc.findViewById(R.id.right_layout).performClick();
        CouponRuleActivity cr = next(wc, CouponRuleActivity.class);
        waitUntil(() -> cr.more_invested_tv.getText().toString().equals("10000.00元"));
        assertTrue(cr.rule_txt.getText().toString().startsWith("本人累计投资满10000元"));
    }
}
