/*
 * Runs the prepayment flow for one bid: on creation it asks the server for a quote, shows the
 * returned amounts, and submits the repayment when the confirm button is pressed. Intent extras
 * carry bidId, amount, isPart and part_prepayment_status, and isPart and the status pick which OPT
 * code each request uses. A submit response either carries html, which opens in WebViewActivity
 * and returns through onActivityResult, or finishes the screen directly. Both ways post BusUser
 * and BusRepay events before closing.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRepay;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.PrePaymentInitEntity;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewPrePaymentActivity extends BaseActivity{
    /**
     * Holds the quote from the last sendRequest response; it is null until that response arrives.
     */
    PrePaymentInitEntity prePaymentInitEntity ; //提前还款初始化
    @Bind(R.id.amount_payable_tv)
    TextView amount_payable_tv;
    @Bind(R.id.amount_prepayment_tv)
    TextView amount_prepayment_tv;
    @Bind(R.id.liquidated_damages_tv)
    TextView liquidated_damages_tv;
    @Bind(R.id.amount_saved_tv)
    TextView amount_saved_tv;
    @Bind(R.id.finish_amount_tv)
    TextView finish_amount_tv;
    @Bind(R.id.breach_interest_tv)
    TextView breach_interest_tv;
    @Bind(R.id.sure_prepayment_btn)
    Button sure_prepayment_btn;
    /**
     * True for a partial repayment; setupView reads it from the intent.
     */
    boolean isPart;
    /**
     * Only consulted when isPart is true; the value 2 selects the OPT 653 submit and changes the
     * success message.
     */
    int part_prepayment_status;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_prepayment_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView must come first because it reads isPart from the intent; otherwise sendRequest
        // would always see false and request OPT 640.
        setupView();
        sendRequest();
    }

    private void setupView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("提前还款");
        titleManager.setRightTxt("取消");
        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                // The right title button cancels by closing the screen without submitting.
                context.finish();
            }
        });
        isPart = getIntent().getBooleanExtra("isPart",false);
        part_prepayment_status = getIntent().getIntExtra("part_prepayment_status",0);
    }


    /**
     * 提前还款init
     */
    public void sendRequest() {
        // Partial quotes send OPT 650 plus the requested amount extra; full prepayment sends OPT
        // 640 with no amount.
        Map<String, String> map = new HashMap<>();
        if (isPart){
            map.put("OPT", "650");
            map.put("amount",getIntent().getStringExtra("amount"));
        }else {
            map.put("OPT", "640");
        }
        map.put("bidId",getIntent().getStringExtra("bidId"));
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                prePaymentInitEntity = JSON.parseObject(obj.optString("list"), PrePaymentInitEntity.class);
                // The response field list holds the quote object, which is parsed and shown
                // straight away.
                updateView(prePaymentInitEntity);


            }
        }, null);
    }

    /**
     * Fills four of the six bound TextViews, each through StringUtils.formatDouble: finish amount,
     * breach fee into liquidated_damages_tv, breach interest, and breach amount into
     * amount_prepayment_tv.
     */
    public void updateView(PrePaymentInitEntity prePaymentInitEntity) {
        finish_amount_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getFinish_amount()));
        liquidated_damages_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getBreach_fee()));
        breach_interest_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getBreach_interest()));
        amount_prepayment_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getBreach_amount()));

    }

    /**
     * 提交还款请求
     */
    public void commitRequest() {
        Map<String, String> map = new HashMap<>();
        // A partial repayment with status 2 sends OPT 653 without an amount. Other partial cases
        // send OPT 652 with the amount extra, and full repayment sends OPT 603.
        if (isPart){
            if (part_prepayment_status == 2){
                map.put("OPT", "653");
            }else {
                map.put("OPT", "652");
                map.put("amount",getIntent().getStringExtra("amount"));
            }
        }else {
            map.put("OPT", "603");
        }

        map.put("bidId",getIntent().getStringExtra("bidId"));
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("deviceType", "2");

        // Unlike the quote request, this call also receives the confirm button.
        NetWorkUtil.volleyHttpGetOnlyOne(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // A non-empty html field means the server wants a web page step; it opens with
                // request code 0, which onActivityResult checks.
                if (!StringUtils.isEmpty(obj.optString("html"))){
                    Map<String, Object> mp = new HashMap<String, Object>();
                    mp.put("title", R.string.repayment);
                    mp.put("html", obj.optString("html"));
                    UiManager.switcher(context, mp, WebViewActivity.class, 0);
                }else {
                    T.showShort(context,obj.optString("msg"));
                    // These events let other subscribed screens refresh user and repayment data
                    // before this one closes.
                    EventBus.getDefault().post(new BusUser());
                    EventBus.getDefault().post(new BusRepay());
                    context.finish();
                }

            }
        },null,sure_prepayment_btn);
    }
    @OnClick({R.id.sure_prepayment_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_prepayment_btn: // 提交结果
                commitRequest();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a non-null result with request code 0 and result code 1; anything else
        // leaves the screen open.
        if (data != null){
            if (requestCode == 0) {
                if (resultCode == 1) {
                    if (isPart){
                        if (part_prepayment_status == 2){
                            // A status 2 partial repayment gets a completed-repayment message,
                            // other partial cases get an application-submitted message, and full
                            // repayment gets its own success message.
                            T.showShort(context, "部分还款成功请核对账单");
                        }else {
                            T.showShort(context, "部分还款申请成功请核对账单");
                        }
                    }else {
                        T.showShort(context, "还款成功请核对账单");
                    }

                    EventBus.getDefault().post(new BusUser());
                    EventBus.getDefault().post(new BusRepay());
                    context.finish();
                }
            }
        }
    }
}
