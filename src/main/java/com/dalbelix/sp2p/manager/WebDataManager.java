/*
 * Builds request maps for the server's agreement, contract, account, recharge, withdrawal and
 * registration operations, sends them through NetWorkUtil and turns each JSON reply into the next
 * screen. Each method puts its own OPT value, and most add the signed user id from
 * BaseApplication. In the callback, html either goes to a listener or opens WebViewActivity, or
 * else the msg field is shown and often the calling Activity is finished. Results reach the rest
 * of the app through listeners, activity request codes and EventBus posts of BusUser or
 * BusRegister.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.bus.BusRegister;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.BindCardActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;
import com.dalbelix.sp2p.ui.reality.OpenPayActivity;
import com.dalbelix.sp2p.ui.reality.RealNameActivity;
import com.dalbelix.sp2p.ui.reality.SelectOpenAccountAcivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only static members are declared, so the class is used through its name and is never
 * instantiated here.
 */
public abstract class WebDataManager {

    public interface WebViewListener {
        /**
         * Receives the htmlTitle and html fields of a reply whose code is 1.
         */
        void callBack(String title, String html);
    }

    public interface webViewErrorListener {
        void errorCallBack();
    }

    /**
     * 平台规则
     *
     * @param context
     */
    public static void registerAgreement(final Context context, final WebViewListener webViewListener) {
        Map<String, String> parameter = new HashMap<>();
        // Only the OPT value is sent; unlike the other requests here, no user id is added.
        parameter.put("OPT", "112");
        NetWorkUtil.volleyHttpGet(context, parameter, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // Only code 1 reaches the listener; any other reply is dropped with no message.
                // Casting opt() to String gives null for a missing field but throws
                // ClassCastException if the field holds a non-string.
                if (obj.optInt("code") == 1) {
                    String title = (String) obj.opt("htmlTitle");
                    String html = (String) obj.opt("html");
                    webViewListener.callBack(title, html);
                }
            }
        }, null);
    }

    /**
     * 查看合同
     *
     * @param context
     * @param bidId
     * @param investId
     */
    public static void contract(final Context context, String bidId, String investId, String pactType, final WebViewListener webViewListener) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("OPT", "236");
        // bidId is sent as given. investId is optional: when empty it is left out, otherwise it is
        // parsed with Long.valueOf, which throws NumberFormatException on non-numeric text, and is
        // sent signed with the "invest" tag.
        parameter.put("bidId", bidId);
        if (!StringUtils.isEmpty(investId))
            parameter.put("investId", EncryptUtil.addSign(Long.valueOf(investId), "invest"));
        parameter.put("pactType", pactType);
        parameter.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, parameter, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if (obj.optInt("code") == 1) {
                    webViewListener.callBack((String) obj.opt("htmlTitle"), (String) obj.opt("html"));
                } else {
                    // On any code other than 1, the server's msg is shown as a toast and the
                    // listener is not called.
                    T.showToast(context, (String) obj.opt("msg"));
                }
            }
        }, null);
    }

    /**
     * 查看转让协议
     *
     * @param context
     * @param debtId
     */
    public static void transferContract(final Context context, String debtId, final WebViewListener webViewListener) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("OPT", "2312");
        // Unlike investId in contract, debtId is sent as given, without signing.
        parameter.put("debtId", debtId);
        parameter.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, parameter, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if (obj.optInt("code") == 1) {
                    webViewListener.callBack((String) obj.opt("htmlTitle"), (String) obj.opt("html"));
                } else {
                    T.showToast(context, (String) obj.opt("msg"));
                }
            }
        }, null);
    }

    /**
     * 开通个人托管
     *
     * @param context
     */
    public static void personOpenPaymentAccount(final Activity context) {
        // For the FUYOU platform no request is sent; the user goes straight to OpenPayActivity.
        if (ServiceConfig.platform.equals(ServiceConfig.PayPlatform.FUYOU)) {
            UiManager.switcher(context, OpenPayActivity.class);
        } else {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("OPT", "114");
            parameter.put("userId", BaseApplication.getInstance().getSignedUserId());
            parameter.put("deviceType", "2");
            // This path adds type "1", which openAccount below does not send.
            parameter.put("type", "1");
            NetWorkUtil.volleyHttpGet(context, parameter, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // Only code 1 together with non-empty html opens WebViewActivity, for request
                    // code 111; any other reply is ignored with no message.
                    if (obj.optInt("code") == 1) {
                        String html = obj.optString("html");
                        if (!StringUtils.isEmpty(html)) {
                            Map<String, Object> map = new HashMap<>();
                            // The title goes in as a string resource id (an int), not as text.
                            map.put("title", R.string.open_account);
                            map.put("html", html);
                            map.put("typeCode", 102);
                            UiManager.switcher(context, map, WebViewActivity.class, 111);
                        }
                    }
                }
            }, null);
        }
    }


    /**
     * 开通托管平台
     *
     * @param context
     */
    public static void openPaymentAccount(final Activity context) {
        // Same FUYOU check as personOpenPaymentAccount, but other platforms go through
        // openAccount, which handles the reply differently and uses a different request code.
        if (ServiceConfig.platform.equals(ServiceConfig.PayPlatform.FUYOU)) {
            UiManager.switcher(context, OpenPayActivity.class);
        } else {
            openAccount(context);
        }
    }

    public static void openAccount(final Activity mContext) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("OPT", "114");
        paramMap.put("userId", BaseApplication.getInstance().getSignedUserId());
        paramMap.put("deviceType", "2");
        // The reply's code is not read; only the presence of html decides the branch. With html it
        // opens WebViewActivity for request code 102; without it, msg is shown,
        // SecurityCenterActivity is started and the calling Activity is finished.
        NetWorkUtil.volleyHttpGetOnlyOneNoButton(mContext, paramMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                String htmlStr = obj.optString("html");
                if (!StringUtils.isEmpty(htmlStr)) {
                    Map<String, Object> htmlMap = new HashMap<>();
                    htmlMap.put("html", htmlStr);
                    htmlMap.put("title", R.string.fund_custod);
                    htmlMap.put("typeCode", 102);
                    UiManager.switcher(mContext, htmlMap, WebViewActivity.class, 102);
                } else {
                    T.showShort(mContext, obj.optString("msg"));
                    UiManager.switcher(mContext, SecurityCenterActivity.class);
                    mContext.finish();
                }
            }
        }, null);
    }

    /**
     * 绑定银行卡
     *
     * @param context
     */
    public static void bindBankCard(final Activity context) {
        UiManager.switcher(context, BindCardActivity.class);
    }

    /**
     * 充值
     *
     * @param amount
     * @param authCode
     */
    public static void recharge(final Activity context, String amount, String smsSeq, String authCode, Button mRechargeBtn) {
        LoginManager.isLogin(context);
        Map<String, String> parameter = new HashMap<>();
        parameter.put("OPT", "211");
        parameter.put("amount", amount);
        parameter.put("deviceType", "2");
        parameter.put("userId", BaseApplication.getInstance().getSignedUserId());
        parameter.put("smsSeq", smsSeq);
        parameter.put("authCode", authCode);
        // This overload passes the button to volleyHttpGetOnlyOne and puts no typeCode in the map,
        // unlike the other two recharge overloads.
        NetWorkUtil.volleyHttpGetOnlyOne(context, parameter, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        Map<String, Object> htmlMap = new HashMap<String, Object>();
                        // Empty html means there is no page to show: BusUser is posted, msg is
                        // toasted and the Activity finishes.
                        if (StringUtils.isEmpty(obj.optString("html"))) {
                            EventBus.getDefault().post(new BusUser());
                            Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
                            context.finish();

                        } else {
                            htmlMap.put("html", obj.optString("html"));
                            htmlMap.put("title", R.string.recharge);
                            UiManager.switcher(context, htmlMap, WebViewActivity.class, 211);
                        }

                    }
                },
                null, mRechargeBtn);
    }

    /**
     * 充值
     *
     * @param amount
     */
    public static void recharge(final Activity context, String amount) {
        // Sends only the amount, device type and user id, with no sms fields and no bank account.
        // A non-empty html opens WebViewActivity with typeCode and request code 211; an empty one
        // shows msg, posts BusUser and finishes the Activity.
        LoginManager.isLogin(context);
        Map<String, String> parameter = new HashMap<>();
        parameter.put("OPT", "211");
        parameter.put("amount", amount);
        parameter.put("deviceType", "2");
        parameter.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, parameter, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                String html = obj.optString("html");
                if (!StringUtils.isEmpty(html)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("html", obj.optString("html"));
                    map.put("title", R.string.recharge);
                    map.put("typeCode", 211);
                    UiManager.switcher(context, map, WebViewActivity.class, 211);
                } else {
                    T.showShort(context, obj.optString("msg"));
                    EventBus.getDefault().post(new BusUser());
                    context.finish();
                }

            }
        }, null);

    }

    /**
     * Adds bankAccount to the sms fields of the first overload; the reply is handled as in the
     * two-argument overload.
     */
    public static void recharge(final Activity context, String amount, String bankAccount, String smsSeq, String authCode) {
        LoginManager.isLogin(context);
        Map<String, String> parameter = new HashMap<>();
        parameter.put("OPT", "211");
        parameter.put("amount", amount);
        parameter.put("deviceType", "2");
        parameter.put("userId", BaseApplication.getInstance().getSignedUserId());
        parameter.put("bankAccount", bankAccount);
        parameter.put("smsSeq", smsSeq);
        parameter.put("authCode", authCode);
        NetWorkUtil.volleyHttpGet(context, parameter, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                String html = obj.optString("html");
                if (!StringUtils.isEmpty(html)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("html", obj.optString("html"));
                    map.put("title", R.string.recharge);
                    map.put("typeCode", 211);
                    UiManager.switcher(context, map, WebViewActivity.class, 211);
                } else {
                    T.showShort(context, obj.optString("msg"));
                    EventBus.getDefault().post(new BusUser());
                    context.finish();
                }

            }
        }, null);
    }

    /**
     * 提现
     *
     * @param amount
     * @param bankAccount
     */
    public static void withDrawDespoit(final Activity context, String amount, String bankAccount) {
        LoginManager.isLogin(context);
        Map<String, String> parameter = new HashMap<>();
        // The reply is handled as in recharge: non-empty html opens WebViewActivity with typeCode
        // and request code 214, otherwise msg is shown, BusUser is posted and the Activity
        // finishes. The title is put in the map in both branches but is only passed on in the
        // first.
        parameter.put("OPT", "214");
        parameter.put("userId", BaseApplication.getInstance().getSignedUserId());
        parameter.put("bankAccount", bankAccount);
        parameter.put("amount", amount);
        parameter.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(context, parameter, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(final JSONObject obj) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("title", R.string.withdraw_deposit);
                        if (!StringUtils.isEmpty(obj.optString("html"))) {
                            map.put("html", obj.optString("html"));
                            map.put("typeCode", 214);
                            UiManager.switcher(context, map, WebViewActivity.class, 214);
                        } else {
                            T.showShort(context, obj.optString("msg"));
                            EventBus.getDefault().post(new BusUser());
                            context.finish();
                        }
                    }
                }

                , null

        );

    }

    public static void register(final Activity mContext, final String account, final String pwd, String verificationCode, String invitationCode) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("OPT", "113");
        paramMap.put("mobile", account);
        // The password is 3DES-encrypted before sending, and the callback saves that same
        // encrypted form, not the plain text, to SpUtils.
        paramMap.put("password", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"));
        paramMap.put("verificationCode", verificationCode);
        paramMap.put("invitationCode", invitationCode);
        paramMap.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(mContext, paramMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                String htmlStr = obj.optString("html");
                // Runs for every reply, whatever it holds: the decoded userId becomes the app's
                // user id (the "" + turns it into a String), BusUser is posted, and the account,
                // encrypted password and loginType "0" are saved.
                BaseApplication.getInstance().setUserId("" + EncryptUtil.decodeSign(obj.optString("userId"), "user"));
                EventBus.getDefault().post(new BusUser());
                SpUtils.put(mContext, "account", account);
                SpUtils.put(mContext, "password", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"));
                SpUtils.put(mContext, "loginType", "0");
                BaseApplication.getInstance().setUserType("0");
                // With trusteeship enabled, the FUYOU and CUNGUAN branches act alike: each opens
                // RealNameActivity with isFromRegister set to true, then finishes.
                if (ServiceConfig.isTrusteeshipEnable() && ServiceConfig.platform.equals(ServiceConfig.PayPlatform.FUYOU)) {
                    Map<String, Object> registerMap = new HashMap<>();
                    registerMap.put("isFromRegister", true);
                    UiManager.switcher(mContext, registerMap, RealNameActivity.class);
                    mContext.finish();
                } else if (ServiceConfig.isTrusteeshipEnable() && ServiceConfig.platform.equals(ServiceConfig.PayPlatform.CUNGUAN)) {
                    Map<String, Object> registerMap = new HashMap<>();
                    registerMap.put("isFromRegister", true);
                    UiManager.switcher(mContext, registerMap, RealNameActivity.class);
                    mContext.finish();
                } else {
                    // In every other case, html opens SelectOpenAccountAcivity for request code
                    // 111 without finishing; empty html shows msg, posts BusRegister and finishes.
                    if (!StringUtils.isEmpty(htmlStr)) {
                        Map<String, Object> htmlMap = new HashMap<>();
                        htmlMap.put("html", htmlStr);
                        htmlMap.put("title", R.string.fund_custod);
                        UiManager.switcher(mContext, htmlMap, SelectOpenAccountAcivity.class, 111);
                    } else {
                        T.show(mContext, obj.optString("msg"), Toast.LENGTH_SHORT);
                        EventBus.getDefault().post(new BusRegister());
                        mContext.finish();
                    }
                }
            }

        }, null);

    }


}
