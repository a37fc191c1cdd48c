/*
 * Starts whichever activity the package manager resolves as the app's launcher and walks through
 * its four tabs, checking the texts shown. The my-wealth tab, tapped while logged out, must open
 * LoginActivity and leave the financial tab checked. After a login it shows the balance and
 * mobile. After recreation, the more tab must still be the one shown, and switching away must hide
 * its content.
 */
package com.dalbelix.sp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

public class LauncherTest extends ServerTestBase {

    /**
     * Gathers the texts StartApp.texts collects under root, for contains checks.
     */
    static List<String> shown(View root) {
        List<String> out = new ArrayList<>();
        StartApp.texts(root, out);
        return out;
    }

    @Test
    public void launcherWalksTheFourTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup();
        Activity act = ctl.get();
        View root = act.getWindow().getDecorView();
        RadioGroup tabs = act.findViewById(R.id.main_tab_group);
        // Runs the main looper until the home tab shows product data from the server.
        waitUntil(() -> shown(root).contains("J2024001 安盈计划 3个月"));

        act.findViewById(R.id.main_tab_financial).performClick();
        waitUntil(() -> shown(root).contains("J2024003 短期周转 30天"));
        assertTrue(shown(root).contains("债权转让") && !shown(root).contains("热门标的"));

        act.findViewById(R.id.main_tab_my_wealth).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.main_tab_financial, tabs.getCheckedRadioButtonId());
        Store.User u = login();
        // The balance is changed after login but before the tab is opened, so the page must fetch
        // it; 1234.5 must appear grouped with two decimals.
        u.balance = 1234.5;
        act.findViewById(R.id.main_tab_my_wealth).performClick();
        waitUntil(() -> shown(root).contains("1,234.50"));
        assertTrue(shown(root).contains(u.mobile));

        act.findViewById(R.id.main_tab_more).performClick();
        waitUntil(() -> shown(root).contains("400-820-8820"));
        assertTrue(shown(root).contains("V1.0.0") && !shown(root).contains(u.mobile));

        Activity again = ctl.recreate().get();
        View root2 = again.getWindow().getDecorView();
        // The recreated activity must come back on the more tab that was open before.
        waitUntil(() -> shown(root2).contains("V1.0.0"));
        again.findViewById(R.id.main_tab_financial).performClick();
        waitUntil(() -> shown(root2).contains("J2024003 短期周转 30天"));
        assertTrue(!shown(root2).contains("V1.0.0") && !shown(root2).contains("热门标的"));
    }
}
