/*
 * Shows one debt transfer for the debtId intent extra and lets a logged-in user buy it, view its
 * bid or view its repayment plan. sendRequest fetches the details into entity, and the click
 * handler needs that entity before it takes any action. buy sends the purchase request. A reply
 * without html finishes at once, while a reply with html opens a web page whose result comes back
 * through onActivityResult. Both paths post a BusTransfer event before closing.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.TransferDetailsEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferInfoActivity extends BaseActivity {

    /**
     * Null until the details response arrives; click does nothing while it is null.
     */
    private TransferDetailsEntity entity;

    @Bind(R.id.tvTransferPrice)
    TextView tvTransferPrice;
    @Bind(R.id.tvTransferSum)
    TextView tvTransferSum;
    @Bind(R.id.tvTransferBillSum)
    TextView tvTransferBillSum;
    @Bind(R.id.tvMode)
    TextView tvMode;
    @Bind(R.id.btnBuy)
    Button btnBuy;
    @Bind(R.id.repayPlan)
    TextView repayPlan;
    @Bind(R.id.queryBid)
    TextView queryBid;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transfers_details);
        sendRequest();
    }

    void sendRequest() {
        String debtId = getIntent().getStringExtra("debtId");
        if (!TextUtils.isEmpty(debtId)) {
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "332");
            // The id is parsed as a long and signed with the debt tag.
            _map.put("debtId", EncryptUtil.addSign(Long.valueOf(debtId), "debt"));

            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    entity = JSON.parseObject(obj.toString(), TransferDetailsEntity.class);
                    tvTransferPrice.setText(entity.transfer_price + "元");
                    // debt_amount is parsed to a double before formatting, while transfer_price is
                    // shown as received.
                    tvTransferSum.setText(StringUtils.formatDouble(StringUtils.parseDouble(entity.debt_amount)) + "元");
                    tvTransferBillSum.setText(entity.period + "期");
                    // 已过结束时间或债权状态不为1时,立即购买按钮设置为不可点击
                    boolean canInvest = !(System.currentTimeMillis() >= entity.end_time || entity.status != 1);
                    // For example, a status of 1 with end_time still in the future enables the
                    // button; a status of 2, or any time at or after end_time, disables it and
                    // shows the end label.
                    btnBuy.setEnabled(canInvest);
                    btnBuy.setText(canInvest ? R.string.buy : R.string.end);
                }
            }, null);
        }
    }

    @OnClick({R.id.btnBuy, R.id.queryBid, R.id.repayPlan})
    void click(View v) {
        // Every action here needs the details and login. The map is used only by the two
        // navigation cases.
        if (entity != null && LoginManager.isLogin(this)) {

            Map<String, Object> map = new HashMap<>();
            switch (v.getId()) {
                case R.id.btnBuy:
                    buy();
                    break;
                case R.id.queryBid:
                    map.put("bidId", entity.bid_id);
                    UiManager.switcher(this, map, BidInfoActivity.class);
                    break;
                case R.id.repayPlan:
                    map.put("signId", entity.invest_id);
                    map.put("isTransfer", true);
                    UiManager.switcher(this, map, PaymentPlanRecordsActivity.class);
                    break;
            }
        }
    }

    private void buy() {
        Map<String, String> _paraMap = new HashMap<>();
        _paraMap.put("OPT", "334");
        // Sends the signed user id and the entity's debt id; deviceType is fixed at 2.
        _paraMap.put("userId", BaseApplication.getInstance().getSignedUserId());
        _paraMap.put("debtId", entity.getDebtId());
        _paraMap.put("deviceType", "2");

        NetWorkUtil.volleyHttpGetOnlyOne(this, _paraMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // An empty html field ends the flow here: the transfer event is posted, the
                // server's msg is shown and the screen closes. Otherwise the returned html is
                // shown in WebViewActivity, opened with request code 0.
                if (StringUtils.isEmpty(obj.optString("html"))) {
                    EventBus.getDefault().post(new BusTransfer());
                    Toast.makeText(context, obj.optString("msg"),
                            Toast.LENGTH_LONG).show();
                    context.finish();
                } else {
                    Map<String, Object> webMap = new HashMap<>();
                    webMap.put("html", obj.optString("html"));
                    webMap.put("title", R.string.buy);
                    UiManager.switcher(context, webMap, WebViewActivity.class, 0);
                }
            }
        }, null, btnBuy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the web page opened by buy with request code 0, and only with result
        // code 1, is handled. It opens the result page as a bid, posts BusTransfer and BusUser,
        // and closes this screen; any other result leaves the screen open.
        if (requestCode == 0 && resultCode == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "bid");
            UiManager.switcher(context, map, ResultDetailsActivity.class);
            EventBus.getDefault().post(new BusTransfer());
            EventBus.getDefault().post(new BusUser());
            context.finish();
        }
    }
}
