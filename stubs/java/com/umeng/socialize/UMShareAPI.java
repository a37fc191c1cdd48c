// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): shares nothing, only records.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** Holds the share still waiting for its result; release() drops it without a callback. */
public class UMShareAPI {
    private static UMShareAPI api;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShareAction pending;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            ShareAction action = pending;
            pending = null;
            if (action != null && action.listener != null) action.listener.onResult(action.platform);
        }
    };

    public static synchronized UMShareAPI get(Context context) {
        if (api == null) api = new UMShareAPI();
        return api;
    }

    void finishLater(ShareAction action) {
        pending = action;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /** A result coming back to the sharing screen completes the waiting share at once. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pending != null) {
            handler.removeCallbacks(deliver);
            deliver.run();
        }
    }

    public void release() {
        handler.removeCallbacks(deliver);
        pending = null;
    }
}
