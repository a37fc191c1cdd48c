/*
 * Lists the signed-in user's bank cards, one row per card, showing bank name, account and status
 * text, and lets the user make a card the default or unbind it. Both actions send a GET through
 * NetWorkUtil with the signed user id and the card id. Setting the default rewrites every card's
 * status in the shared list and redraws the list. Unbinding either opens a web page built from the
 * returned html or posts a BusUnBind event for subscribers to handle. Status 1 marks the default
 * card, whose set-default control is hidden.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusUnBind;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BankCardAdapter extends BaseP2pAdapter {
    /**
     * Held as an Activity because the unbind flow starts WebViewActivity with a request code
     * through it.
     */
    Activity ct;

    public BankCardAdapter(Context ct, List<BankCardInfo> list) {
        super(ct, list);
        // The cast throws ClassCastException if a Context that is not an Activity is passed, so
        // callers must hand in an Activity.
        this.ct = (Activity) ct;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final BankCardInfo bankCardInfo = (BankCardInfo) list.get(position);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_my_wealth_bank_card, null);

        TextView bankNameTxt = ViewHolderUtil.get(convertView, R.id.bank_name);
        TextView bankAccountTxt = ViewHolderUtil.get(convertView, R.id.bank_account);
        TextView bankStatusTxt = ViewHolderUtil.get(convertView, R.id.bank_status_txt);
        TextView settingDefaultTxt = ViewHolderUtil.get(convertView, R.id.setting_default_txt);
        TextView unBindTv = ViewHolderUtil.get(convertView, R.id.unBindTv);

        if (bankCardInfo != null) {
            bankNameTxt.setText(bankCardInfo.getBankName());
            bankAccountTxt.setText(bankCardInfo.getAccount());
            bankStatusTxt.setText(bankCardInfo.getStatusStr());
            // Status 1 is the default card, so its set-default control is hidden; any other
            // status, for example 2, shows it.
            settingDefaultTxt.setVisibility((bankCardInfo.getStatus() == 1) ? View.GONE
                    : View.VISIBLE);
        }

        // Listeners are rebound on every getView call, so a recycled row acts on the card now at
        // this position, captured as the final bankCardInfo.
        settingDefaultTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("OPT", "223");
                map.put("userId", BaseApplication.getInstance().getSignedUserId());
                map.put("bankCardId", bankCardInfo.getId() + "");
                NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        // Only one card can be default: every card is first reset to status 2 and
                        // then the clicked one is set to 1. notifyDataSetChanged redraws the list,
                        // so the control disappears on the new default and reappears on the old
                        // one.
                        for (int i = 0; i < list.size(); i++) {
                            BankCardInfo info = (BankCardInfo) list.get(i);
                            info.setStatusStr("正常");
                            info.setStatus(2);
                        }

                        bankCardInfo.setStatusStr("默认");
                        bankCardInfo.setStatus(1);
                        notifyDataSetChanged();
                    }
                }, null);
            }
        });

        //解绑
        unBindTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("OPT", "224");
                map.put("userId", BaseApplication.getInstance().getSignedUserId());
                map.put("cardId", bankCardInfo.getId() + "");
                map.put("deviceType", "2");
                NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        // A response code other than 1 leaves the screen unchanged.
                        if (obj.optInt("code") == 1) {
                            String html = obj.optString("html");
                            // Non-empty html is shown in WebViewActivity, and 645 is passed both
                            // as typeCode and as the request code.
                            if (!StringUtils.isEmpty(html)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", R.string.unbind_bank_card);
                                map.put("html", html);
                                map.put("typeCode", 645);
                                UiManager.switcher(ct, map, WebViewActivity.class, 645);
                            } else {
                                // With no html, the unbind is treated as finished and the event
                                // lets listening screens react.
                                EventBus.getDefault().post(new BusUnBind());
                            }

                        }
                    }
                }, null);
            }
        });

        return convertView;
    }

}
