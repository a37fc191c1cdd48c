/*
 * Robolectric tests of the points mall against the stub server. They cover the goods lists of
 * AppStoreActivity for guest and user, exchanging virtual goods on ProductDetailsActivity, and
 * daily sign-in on SignInActivity. Tests set points on the logged-in Store user first and then
 * drive the screens. details() walks from the mall list to a loaded details page, and exchange()
 * taps exchange and confirms the dialog.
 */
package com.dalbelix.sp2p.ui.integralmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.ui.login.RegisterActivity;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class MallTest extends ServerTestBase {

    AppStoreActivity mall() {
        return Robolectric.buildActivity(AppStoreActivity.class).setup().get();
    }

    /** A goods card of the list, bound as the list would bind it. */
    static View card(AppStoreActivity act, int list, int pos) {
        RecyclerView rv = act.findViewById(list);
        // Creates and binds a holder through the adapter itself, so a card can be read without the
        // RecyclerView laying out its children. The FrameLayout only serves as the parent for
        // inflation, and view type 0 is passed.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(new FrameLayout(act), 0);
        rv.getAdapter().bindViewHolder(h, pos);
        return h.itemView;
    }

    /** From the mall's virtual goods row pos to its details page. */
    ProductDetailsActivity details(int pos) {
        AppStoreActivity act = mall();
        // The virtual list is ready once both of its goods are in.
        waitUntil(() -> ((RecyclerView) act.findViewById(R.id.rv_virtual)).getAdapter().getItemCount() == 2);
        card(act, R.id.rv_virtual, pos).findViewById(R.id.btn_duihuan).performClick();
        Intent in = shadowOf(act).getNextStartedActivity();
        // Virtual goods open their details page with type "0".
        assertEquals("0", in.getStringExtra("type"));
        ProductDetailsActivity d = Robolectric.buildActivity(ProductDetailsActivity.class, in).setup().get();
        // A filled goods name marks the details answer as applied.
        waitUntil(() -> text(d.getWindow().getDecorView(), R.id.tv_goods_name).length() > 0);
        return d;
    }

    void exchange(ProductDetailsActivity d) {
        d.findViewById(R.id.btn_exchange).performClick();
        // Confirms through the latest dialog's OK button, which must already be showing when the
        // click returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
    }

    @Test
    public void mallListsForGuestAndUser() {
        AppStoreActivity guest = mall();
        // A guest sees the login prompt in place of points, and the sign-in button leads to
        // registration, flagged as coming from the store.
        waitUntil(() -> text(guest.getWindow().getDecorView(), R.id.tv_points).equals("登录/注册"));
        assertEquals(2, ((RecyclerView) guest.findViewById(R.id.rv_entity)).getAdapter().getItemCount());
        assertEquals("保温杯", text(card(guest, R.id.rv_entity, 0), R.id.tv_name));
        assertEquals("尊享价：500 积分", text(card(guest, R.id.rv_virtual, 0), R.id.tv_price));
        guest.findViewById(R.id.tv_sign_in).performClick();
        Intent in = shadowOf(guest).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), in.getComponent().getClassName());
        assertTrue(in.getBooleanExtra("isFromAppStore", false));

        // login() returns the Store user, so the points set on it are what the next mall shows.
        login().points = 1200;
        AppStoreActivity act = mall();
        waitUntil(() -> text(act.getWindow().getDecorView(), R.id.tv_points).equals("我的积分：1200分"));
        act.findViewById(R.id.tv_sign_in).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeVirtualGoodsForARedPacket() {
        Store.User u = login();
        u.points = 800;
        ProductDetailsActivity d = details(0);
        assertEquals("10元红包", text(d.getWindow().getDecorView(), R.id.tv_goods_name));
        assertEquals("500积分", text(d.getWindow().getDecorView(), R.id.tv_spend_score));
        exchange(d);
        // 800 − 500 = 300: the exchange spends the goods' 500 points and adds a red packet of 10
        // for the user.
        waitUntil(() -> text(d.getWindow().getDecorView(), R.id.tv_my_score).equals("我的积分：300分"));
        assertEquals(300, u.points);
        Store.RedPacket p = store().redPackets.get(store().redPackets.size() - 1);
        assertEquals(u.id, p.userId);
        assertEquals(10, p.amount, 0);
        assertEquals(2, p.statu);
    }

    @Test
    public void exchangeRefusedWithTooFewPoints() {
        Store.User u = login();
        u.points = 100;
        ProductDetailsActivity d = details(1);
        // Stock is read before the attempt, so the refusal can be shown to leave it unchanged.
        int stock = Store.get(store().goods, 34).stock;
        exchange(d);
        // With 100 points the server refuses, and the points stay at 100.
        waitUntil(() -> "积分不足，当前积分100分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, u.points);
        assertEquals(stock, Store.get(store().goods, 34).stock);
    }

    @Test
    public void signInOncePerDay() {
        Store.User u = login();
        u.points = 5;
        SignInActivity act = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Opening the screen signs the user in: 5 + 10 = 15 points, a toast, and today marked on
        // the calendar.
        waitUntil(() -> text(act.getWindow().getDecorView(), R.id.tv_score).equals("当前积分15分"));
        assertEquals("签到成功，获得10积分", ShadowToast.getTextOfLatestToast());
        assertTrue(DPCManager.getInstance().isDecorBG(DateFormatUtils.formatDate(System.currentTimeMillis())));
        act.findViewById(R.id.iv_rule).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A second screen on the same day only reports the earlier sign-in. Points stay at 15, and
        // the user has one sign-in record.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitUntil(() -> text(again.getWindow().getDecorView(), R.id.tv_score).equals("当前积分15分"));
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(15, u.points);
        assertEquals(1, u.signIns.size());
    }
}
