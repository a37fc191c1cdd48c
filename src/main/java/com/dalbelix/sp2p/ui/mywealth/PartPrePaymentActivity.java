/*
 * Lets the user enter a partial amount, in one of two modes chosen by the isFromBill intent extra:
 * paying part of a bill, or asking to repay part of an investment early. onCreate sets the labels,
 * button text and title for the mode and shows the amount passed in. The confirm click either
 * sends the bill payment directly or hands the id and the typed amount to NewPrePaymentActivity.
 * After a payment it posts BusUser and BusRepay and closes. It also closes on any BusRepay posted
 * elsewhere.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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

public class PartPrePaymentActivity extends BaseActivity {
    @Bind(R.id.amount_payable_tv)
    TextView amount_payable_tv;
    @Bind(R.id.amount_prepayment_tv)
    TextView amount_prepayment_tv;
    @Bind(R.id.liquidated_damages_tv)
    TextView liquidated_damages_tv;
    @Bind(R.id.amount_saved_tv)
    TextView amount_saved_tv;
    @Bind(R.id.inputEdt)
    EditText inputEdt;
    @Bind(R.id.amountTitleTv)
    TextView amountTitleTv;
    @Bind(R.id.partPrePaymentTitleTv)
    TextView partPrePaymentTitleTv;
    @Bind(R.id.sure_prepayment_btn)
    Button sure_prepayment_btn;
    /**
     * Amount from the caller, shown in amount_payable_tv. It is 0 when the extra is missing.
     */
    double amount;
    /**
     * Id from the "bidId" extra. In bill mode it is sent as billIdSign; otherwise it is forwarded
     * as bidId.
     */
    String bidId;
    /**
     * Mode flag read in onCreate. When the extra is absent it is false, which selects the
     * early-repayment texts and flow.
     */
    boolean isFromBill;

    PrePaymentInitEntity prePaymentInitEntity;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_part_prepayment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        isFromBill = getIntent().getBooleanExtra("isFromBill", false);
        if (!isFromBill) {
            amountTitleTv.setText("投资本金");
            partPrePaymentTitleTv.setText("提前还款金额");
            sure_prepayment_btn.setText("确定申请提前还款");
            titleManager.setTitleTxt("部分提前还款");
        } else {
            amountTitleTv.setText("本期账单应还金额");
            partPrePaymentTitleTv.setText("还款金额");
            sure_prepayment_btn.setText("确定还款");
            titleManager.setTitleTxt("部分还款");
        }
        amount = getIntent().getDoubleExtra("amount",0);
        bidId = getIntent().getStringExtra("bidId");
        amount_payable_tv.setText(StringUtils.formatDouble(amount) + "元");
    }

    private void setupView() {
        titleManager.setLeftLayout(0,R.drawable.back);
        titleManager.setRightTxt("取消");
        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                // The right-hand title action closes the screen without sending anything.
                context.finish();
            }
        });
    }


    @OnClick({R.id.sure_prepayment_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_prepayment_btn:
                // Only an empty field is refused. Any other text is sent exactly as typed, without
                // being parsed as a number.
                if (StringUtils.isEmpty(inputEdt.getText().toString())) {
                    T.showShort(context, "请输入金额");
                    return;
                }
                if (isFromBill) {
                    partRepayment();
                } else {

                    // Early-repayment mode sends no request here. The id, the typed amount as a
                    // string and isPart=true go to NewPrePaymentActivity instead.
                    Map<String, Object> map = new HashMap<>();
                    map.put("bidId", bidId);
                    map.put("amount", inputEdt.getText().toString());
                    map.put("isPart",true);
                    UiManager.switcher(context, map, NewPrePaymentActivity.class);
                }
                break;
        }
    }

    /**
     * Sends the partial bill payment with the signed-in user's id, the bill id held in bidId and
     * the typed amount. If the response carries an html field, it opens WebViewActivity with
     * request code 0, and onActivityResult handles the return. Otherwise it shows the response
     * msg, notifies listeners through EventBus and closes.
     */
    private void partRepayment() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "661");
        map.put("userId", app.getSignedUserId());
        map.put("billIdSign", bidId);
        map.put("realAmount", inputEdt.getText().toString());
        map.put("deviceType", "2");

        NetWorkUtil.volleyHttpGetOnlyOne(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if (!StringUtils.isEmpty(obj.optString("html"))) {
                    Map<String, Object> mp = new HashMap<>();
                    mp.put("title", R.string.repayment);
                    mp.put("html", obj.optString("html"));
                    UiManager.switcher(context, mp, WebViewActivity.class, 0);
                } else {
                    T.showToast(context, obj.optString("msg"));
                    EventBus.getDefault().post(new BusUser());
                    EventBus.getDefault().post(new BusRepay());
                    finish();
                }
            }
        }, null, sure_prepayment_btn);
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Runs on the main thread for every BusRepay posted, including those from other screens, and
     * closes this screen.
     */
    public void onEventMainThread(BusRepay busRepay) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 0 matches the WebViewActivity launch in partRepayment. Result code 1
            // with non-null data takes the same success path as a direct reply: it shows a toast,
            // posts both events and closes.
            if (requestCode == 0 && resultCode == 1) {
                T.showToast(context, "还款成功请核对账单");
                EventBus.getDefault().post(new BusUser());
                EventBus.getDefault().post(new BusRepay());
                context.finish();
            }
        }
    }
}
