package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager {

    /** True when a user is logged in; otherwise opens the login screen and returns false. */
    public static boolean isLogin(Context context) {
        if (BaseApplication.getInstance().isUserLogin()) return true;
        UiManager.switcher(context, LoginActivity.class);
        return false;
    }

    /** Mainland mobile number: 11 digits starting 13-19. */
    public static boolean isMobiPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Logs in (OPT 101) with the 3DES password token. On success stores the user and the credentials,
     * posts BusUser, opens target with extras if given and closes act.
     */
    public static void login(final Activity act, final int loginType, final String account, final String pwd,
                             final Class<?> target, final Map<String, Object> extras) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "101");
        map.put("loginType", String.valueOf(loginType));
        map.put("name", account);
        map.put("pwd", pwd);
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(act, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                BaseApplication app = BaseApplication.getInstance();
                app.setUserId("" + EncryptUtil.decodeSign(obj.optString("userId"), "user"));
                app.setUserType(obj.optString("userType"));
                SpUtils.put(act, loginType == 0 ? "account" : "company_name", account);
                SpUtils.put(act, "password", pwd);
                SpUtils.put(act, "loginType", String.valueOf(loginType));
                EventBus.getDefault().post(new BusUser());
                if (target != null) UiManager.switcher(act, extras, target);
                act.finish();
            }
        }, null);
    }
}
