package com.dalbelix.sp2p;

import android.app.Application;

import com.dalbelix.sp2p.ui.gesture.LockPatternUtils;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.StringUtils;

/**
 * Holds the logged-in user. setUserId takes the decoded numeric id as text; getSignedUserId returns it
 * signed with the "user" tag, or "" when logged out. setUserId("") logs out and also clears the user type.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private String userId = "";
    private String userType = "";
    private LockPatternUtils lockPatternUtils;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        lockPatternUtils = new LockPatternUtils(this);
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        if (this.userId.isEmpty()) userType = "";
    }

    public String getSignedUserId() {
        return isUserLogin() ? EncryptUtil.addSign(Long.parseLong(userId), "user") : "";
    }

    public boolean isUserLogin() {
        return !StringUtils.isEmpty(userId);
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public LockPatternUtils getLockPatternUtils() {
        return lockPatternUtils;
    }
}
