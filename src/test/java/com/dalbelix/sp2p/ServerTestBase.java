package com.dalbelix.sp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** Starts the stand-in server on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        System.setProperty("sp2p.rootUrl", server.rootUrl());
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> c : built) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Requests still under way would answer into the next test: cancel them and let them end while the
        // server is still up (Volley then delivers nothing).
        List<Set<?>> current = new ArrayList<>();
        for (Class<?> c : new Class<?>[]{NetWorkUtil.class, LogoManager.class}) {
            RequestQueue q = (RequestQueue) field(c, "queue").get(null);
            if (q == null) continue;
            q.cancelAll(r -> true);
            current.add((Set<?>) field(RequestQueue.class, "mCurrentRequests").get(q));
        }
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (current.stream().allMatch(Set::isEmpty)) break;
        }
        ((Set<?>) field(NetWorkUtil.class, "inFlight").get(null)).clear();
        field(EventBus.class, "defaultInstance").set(null, null); // screens a test left open hear no later events
        if (server != null) server.stop();
        System.clearProperty("sp2p.rootUrl");
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected Store store() {
        return server.store;
    }

    /** Runs the main looper until the condition holds (fails the test after ~10 s). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A person user in the store, as registration would leave it (pwd = the 3DES token). */
    protected Store.User registerUser(String mobile, String pwd) {
        synchronized (store()) {
            Store.User u = new Store.User();
            u.id = store().next();
            u.mobile = mobile;
            u.name = mobile;
            u.pwd = pwd;
            u.regTime = Store.now();
            store().users.add(u);
            return u;
        }
    }

    /** Logs the app in as the user, the way LoginManager does after a successful 101. */
    protected Store.User loginAs(Store.User u) {
        BaseApplication app = BaseApplication.getInstance();
        app.setUserId("" + u.id);
        app.setUserType("" + u.type);
        SpUtils.put(app, u.type == 0 ? "account" : "company_name", u.type == 0 ? u.mobile : u.name);
        SpUtils.put(app, "password", u.pwd);
        SpUtils.put(app, "loginType", "" + u.type);
        return u;
    }

    /** A fresh person user, logged in. */
    protected Store.User login() {
        return loginAs(registerUser("139" + String.format("%08d", store().next()), "pwdToken"));
    }

    /** The last SMS code the server issued for the mobile. */
    protected String sms(String mobile) {
        synchronized (store()) {
            return store().smsCodes.get(mobile);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Sets up the screen (the intent's, when it names one, checked to be c); it is destroyed after the test. */
    protected <A extends Activity> A start(Class<A> c, Intent in) {
        if (in.getComponent() != null) assertEquals(c.getName(), in.getComponent().getClassName());
        ActivityController<A> ctl = Robolectric.buildActivity(c, in).setup();
        built.add(ctl);
        return ctl.get();
    }

    /** The screen the activity started last, checked to be c, set up with the extras it was given. */
    protected <A extends Activity> A next(Activity from, Class<A> c) {
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), in.getComponent().getClassName());
        return start(c, in);
    }

    /** A list's own adapter (a ListView or PullToRefreshListView), without the pull-to-refresh header and footer rows. */
    protected static ListAdapter rows(View lv) {
        ListView l = lv instanceof PullToRefreshListView ? ((PullToRefreshListView) lv).getRefreshableView() : (ListView) lv;
        ListAdapter a = l.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** A usable red packet of the user's in the store. */
    protected Store.RedPacket redPacket(Store.User u, double amount) {
        Store.RedPacket p = new Store.RedPacket();
        p.id = store().next();
        p.userId = u.id;
        p.name = amount + "元红包";
        p.amount = amount;
        store().redPackets.add(p);
        return p;
    }
}
