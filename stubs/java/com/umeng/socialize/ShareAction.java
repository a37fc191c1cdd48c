// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): shares nothing, only records.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** share() reports onStart and hands the result to UMShareAPI, which delivers onResult on the main thread. */
public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb media;
    SHARE_MEDIA platform;
    UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        UMShareAPI.get(activity).finishLater(this);
    }
}
