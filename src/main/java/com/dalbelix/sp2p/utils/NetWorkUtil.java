/*
 * Every public method funnels into request with two flags, withFail and onlyOne, and an optional
 * button. request builds the URL, claims the single-flight slot if asked, shows the loading
 * dialog, and queues a JsonObjectRequest on one lazily started queue. Both the success and error
 * listeners first call finish to free the slot, re-enable the button and close the dialog; only
 * then do they decide what the caller gets. The static inFlight set is shared by all screens and
 * keyed by full URL, so two requests with the same params count as one.
 */
package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.widget.AlertProDialog;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * OPT requests: a GET to getRootUrl() + "app/services" with the params as query (null values left out).
 * The callback runs on the UI thread with the whole reply. Plain variants call back only for code 1 and
 * toast msg otherwise; WithFail/FailResponse call back for every reply. OnlyOne* variants drop a request
 * while the same one is in flight. A network error is toasted, or passed to errorListener when given.
 * An Activity context shows the loading dialog while the request runs.
 */
public class NetWorkUtil {
    /**
     * Used for error messages passed to T.showShort and as the msg of the reply built by
     * failure().
     */
    private static final String NET_ERROR = "网络连接失败，请稍后重试";
    /**
     * Full URLs of running OnlyOne requests; every param is part of the key, so a request that
     * differs in any value is not blocked.
     */
    private static final Set<String> inFlight = new HashSet<String>();
    /**
     * Created on first use by queue() and never replaced afterwards.
     */
    private static RequestQueue queue;

    public interface ResponseCallBack {
        void response(JSONObject obj);
    }

    public static void volleyHttpGet(Context ctx, Map<String, String> params, ResponseCallBack callBack) {
        // Same as passing a null errorListener.
        volleyHttpGet(ctx, params, callBack, null);
    }

    public static void volleyHttpGet(Context ctx, Map<String, String> params, ResponseCallBack callBack,
                                     Response.ErrorListener errorListener) {
        request(ctx, params, callBack, errorListener, false, false, null);
    }

    /** Single flight; button stays disabled until the reply or error arrives. */
    public static void volleyHttpGetOnlyOne(Context ctx, Map<String, String> params, ResponseCallBack callBack,
                                            Response.ErrorListener errorListener, Button button) {
        request(ctx, params, callBack, errorListener, false, true, button);
    }

    public static void volleyHttpGetOnlyOneNoButton(Context ctx, Map<String, String> params, ResponseCallBack callBack,
                                                    Response.ErrorListener errorListener) {
        request(ctx, params, callBack, errorListener, false, true, null);
    }

    /** Single flight; every reply reaches callBack, and so does a network error, as {code:-1, msg}. */
    public static void volleyHttpGetOnlyOneWithFail(Context ctx, Map<String, String> params, ResponseCallBack callBack,
                                                    Response.ErrorListener errorListener) {
        request(ctx, params, callBack, errorListener, true, true, null);
    }

    public static void volleyHttpGetFailResponse(Context ctx, Map<String, String> params, ResponseCallBack callBack,
                                                 Response.ErrorListener errorListener) {
        request(ctx, params, callBack, errorListener, true, false, null);
    }

    private static void request(final Context ctx, Map<String, String> params, final ResponseCallBack callBack,
                                final Response.ErrorListener errorListener, final boolean withFail,
                                final boolean onlyOne, final Button button) {
        final String url = buildUrl(params);
        if (onlyOne) {
            // add returns false when the URL is already present, so a duplicate is dropped
            // silently: no callback, no dialog, and the button is left as it is.
            if (!inFlight.add(url)) return;
            if (button != null) button.setEnabled(false);
        }
        // Only an Activity context gets the loading dialog; other contexts run without one.
        final AlertProDialog loading = ctx instanceof Activity ? new AlertProDialog(ctx).builder() : null;
        if (loading != null) loading.show();
        JsonObjectRequest req = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                // Cleanup runs before the callback, so a callback that sends the same request
                // again is not dropped as a duplicate.
                finish(onlyOne ? url : null, loading, button);
                L.v(obj.toString());
                // E.g. {code:1} reaches callBack; {code:0, msg:"x"} only passes "x" to
                // T.showShort; a reply with no code reads as 0 and, without msg, is dropped
                // silently.
                if (withFail || obj.optInt("code") == 1) callBack.response(obj);
                else if (!StringUtils.isEmpty(obj.optString("msg"))) T.showShort(ctx, obj.optString("msg"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish(onlyOne ? url : null, loading, button);
                L.e("NetWorkUtil", url + " " + error);
                // An errorListener takes precedence even for the WithFail variants. Only
                // OnlyOneWithFail without a listener turns the error into a {code:-1} reply;
                // FailResponse has onlyOne false and passes NET_ERROR to T.showShort.
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                } else if (withFail && onlyOne) {
                    callBack.response(failure());
                } else {
                    T.showShort(ctx, NET_ERROR);
                }
            }
        });
        // A 15-second timeout with zero retries, so each request is sent once and a failing one
        // reports after the timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        queue().add(req);
    }

    private static JSONObject failure() {
        JSONObject obj = new JSONObject();
        // JSONObject.put declares JSONException, hence the empty catch; these literal keys and
        // values do not trigger it.
        try {
            obj.put("code", -1);
            obj.put("msg", NET_ERROR);
        } catch (Exception ignored) {
        }
        return obj;
    }

    private static void finish(String url, AlertProDialog loading, Button button) {
        // url is null for requests without a single-flight slot, so only onlyOne requests remove
        // an entry.
        if (url != null) inFlight.remove(url);
        if (button != null) button.setEnabled(true);
        if (loading != null) loading.dissmiss();
    }

    /**
     * synchronized so that two threads cannot both create and start a queue; NoCache means every
     * reply comes from the network.
     */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /**
     * The first kept pair gets '?' and later ones '&', with keys and values URL-encoded as UTF-8;
     * e.g. OPT=104 and userId "a b" give root + "app/services?OPT=104&userId=a+b", in the map's
     * iteration order.
     */
    private static String buildUrl(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(ServiceConfig.getRootUrl()).append("app/services");
        char sep = '?';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) continue;
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
