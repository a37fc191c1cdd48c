// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): shares nothing, only records.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, QZONE
}
