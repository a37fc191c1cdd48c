/*
 * Checks that WebViewActivity loads the html extra against ServiceConfig's root URL. It also
 * checks that reaching the redirect page with result.code=1 finishes the activity with result code
 * 1 and posts one BusOpenAccount event on the default EventBus. The test instance itself is the
 * subscriber, registered only around the simulated page start.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.common.ServiceConfig;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    public final List<Object> events = new ArrayList<>();

    /**
     * EventBus of this generation finds public methods named onEvent by reflection, so this one
     * must stay public and keep its name.
     */
    public void onEvent(BusOpenAccount e) {
        events.add(e);
    }

    @Test
    public void showsFormAndClosesWithResultOnSuccessPage() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("html", "<form action=\"payment/open\"></form>")
                .putExtra("title", R.string.app_name).putExtra("typeCode", 102);
        WebViewActivity act = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
        assertEquals("SP2P", ((TextView) act.findViewById(R.id.title_txt)).getText().toString());
        WebView web = act.findViewById(R.id.webView);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(ServiceConfig.getRootUrl(), page.baseUrl);
        assertEquals("<form action=\"payment/open\"></form>", page.data);

        EventBus.getDefault().register(this);
        try {
            // Robolectric's WebView loads nothing, so the client is driven directly with the URL
            // the payment page would redirect to.
            shadowOf(web).getWebViewClient().onPageStarted(web, ServiceConfig.getRootUrl() + "payment/redirectapp?result.code=1", null);
        } finally {
            // Unregistering in finally keeps the process-wide bus from holding this instance for
            // later tests.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(act.isFinishing());
        assertEquals(1, shadowOf(act).getResultCode());
        assertEquals(1, events.size());
    }
}
