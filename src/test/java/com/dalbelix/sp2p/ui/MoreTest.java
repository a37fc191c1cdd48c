/*
 * Robolectric tests of MoreFragment against the stub server of ServerTestBase. Each test first
 * seeds the server's store or the app's permissions and only then builds the screen with more().
 * more() hosts the fragment in a bare FragmentActivity and waits for the hotline, so every test
 * starts from a screen that has already applied the server's answer. next() and
 * updateDialogShown() then read what a click caused, either as a started intent or as the update
 * dialog.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTestBase;
import com.dalbelix.sp2p.ui.integralmall.AppStoreActivity;
import com.dalbelix.sp2p.ui.mywealth.BenefitGuaranteeActivity;
import com.dalbelix.sp2p.ui.mywealth.CheckVersionResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MoreTest extends ServerTestBase {

    /** The More tab as the app shows it: hosted in an activity, hotline loaded. */
    View more() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        View v = host.findViewById(android.R.id.content);
        // A non-empty hotline is the sign that the server's answer has been applied.
        waitUntil(() -> text(v, R.id.customer_service_hotline_txt).length() > 0);
        return v;
    }

    static Intent next(View v) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // clicks in order; it returns null when nothing was started.
        return shadowOf((Activity) v.getContext()).getNextStartedActivity();
    }

    static boolean updateDialogShown() {
        // getShownDialogs also holds dialogs already dismissed, so each one must still be showing
        // and carry the update dialog's title.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.dialog_title_txt);
            if (d.isShowing() && t != null && t.getText().toString().equals("发现新版本")) return true;
        }
        return false;
    }

    @Test
    public void hotlineDialsTheServersNumber() {
        // Registers a handler for exactly this dial intent in Robolectric's package manager, which
        // has no dialer of its own. The number matches the hotline the server reports.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-820-8820"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "dialer";
        ri.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, ri);
        View v = more();
        assertEquals("400-820-8820", text(v, R.id.customer_service_hotline_txt));
        assertEquals("V1.0.0", text(v, R.id.version_txt));
        v.findViewById(R.id.customer_service_hotline_txt).performClick();
        Intent in = next(v);
        assertEquals(Intent.ACTION_DIAL, in.getAction());
        assertEquals("tel:400-820-8820", in.getDataString());
    }

    @Test
    public void aboutUsWelfareAndMenuRows() {
        View v = more();
        v.findViewById(R.id.about_us_layout).performClick();
        // The about-us start arrives asynchronously, so this waits with peek, which leaves the
        // intent for next(). The later rows start their pages at once.
        waitUntil(() -> shadowOf((Activity) v.getContext()).peekNextStartedActivity() != null);
        Intent in = next(v);
        assertEquals(WebViewActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(R.string.about_us, in.getIntExtra("title", 0));
        assertEquals(store().content.getString("aboutUsHtml"), in.getStringExtra("html"));
        v.findViewById(R.id.membership_welfare_layout).performClick();
        in = next(v);
        assertEquals(R.string.membership_welfare, in.getIntExtra("title", 0));
        assertTrue(in.getStringExtra("html").startsWith("http"));
        v.findViewById(R.id.benefit_guarantee_layout).performClick();
        assertEquals(BenefitGuaranteeActivity.class.getName(), next(v).getComponent().getClassName());
        v.findViewById(R.id.integral_mall_layout).performClick();
        assertEquals(AppStoreActivity.class.getName(), next(v).getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        // 1.0.1 is newer than the V1.0.0 the screen shows, so the version check finds an update.
        // Both permissions are granted up front so that no permission request interrupts it.
        store().content.put("appVersion", "1.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        View v = more();
        waitUntil(() -> v.findViewById(R.id.check_version_img).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.check_version_layout).performClick();
        waitUntil(MoreTest::updateDialogShown);
        // The update is offered as a dialog, so nothing was started.
        assertNull(next(v));
    }

    @Test
    public void grantingStorageAfterTheVersionCheckOffersTheUpdate() {
        store().content.put("appVersion", "1.0.1");
        // Unlike the previous test, storage is not granted here, so the click asks for it and the
        // dialog waits for the answer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        View v = more();
        waitUntil(() -> v.findViewById(R.id.check_version_img).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.check_version_layout).performClick();
        Activity host = (Activity) v.getContext();
        waitUntil(() -> shadowOf(host).getLastRequestedPermission() != null);
        assertFalse(updateDialogShown());
        // Replays the grant with the recorded request code. The dialog is checked right after, so
        // it must appear synchronously inside the result callback.
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(updateDialogShown());
    }

    @Test
    public void upToDateVersionOpensResultPageNotTheUpdateDialog() {
        // The store's default version counts as current, so the tap opens the result page.
        View v = more();
        waitUntil(() -> text(v, R.id.check_version_txt).equals("当前已是最新版本"));
        v.findViewById(R.id.check_version_layout).performClick();
        waitUntil(() -> shadowOf((Activity) v.getContext()).peekNextStartedActivity() != null);
        assertEquals(CheckVersionResultActivity.class.getName(), next(v).getComponent().getClassName());
        assertFalse(updateDialogShown());
    }

    @Test
    public void logoutRowOnlyWhenLoggedIn() {
        // As a guest the row is hidden. The second, fresh more() is built only after login().
        assertEquals(View.GONE, more().findViewById(R.id.log_out_layout).getVisibility());
        login();
        View v = more();
        assertEquals(View.VISIBLE, v.findViewById(R.id.log_out_layout).getVisibility());
        v.findViewById(R.id.log_out_layout).performClick();
        // Confirms through the latest dialog's OK button. Afterwards the same view must hide the
        // row, and the signed user id must be empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.log_out_layout).getVisibility());
        assertEquals("", BaseApplication.getInstance().getSignedUserId());
    }
}
