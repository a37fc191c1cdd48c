/*
 * Shows the figures of an early repayment for one bid and lets the user submit it. On creation the
 * activity sets up its title bar and sends an OPT 602 request with the bidId intent extra and the
 * signed-in user id. The reply's "map" member is parsed into a PrePaymentInitEntity, and its four
 * amounts are written to the bound TextViews. Pressing the confirm button sends the same
 * parameters with OPT 603, shows the returned message, posts BusUser and BusRepay and closes the
 * activity.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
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
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrePaymentActivity extends BaseActivity {
    @Bind(R.id.amount_payable_tv)
    TextView amount_payable_tv;

    @Bind(R.id.amount_prepayment_tv)
    TextView amount_prepayment_tv;

    @Bind(R.id.liquidated_damages_tv)
    TextView liquidated_damages_tv;

    @Bind(R.id.amount_saved_tv)
    TextView amount_saved_tv;
    /**
     * Set by the OPT 602 response just before updateView runs, and null until that reply arrives.
     */
    PrePaymentInitEntity prePaymentInitEntity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_prepayment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();

        // The request is sent once per creation, so a recreated activity, for example after
        // rotation, fetches the amounts again.
        sendRequest();
    }


    private void setupView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("还款列表");
        // The right title item finishes the activity without sending any request.
        titleManager.setRightTxt("取消");
        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                context.finish();
            }
        });
    }


    public void sendRequest() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("OPT", "602");
        // bidId is read from the launching intent, so a missing extra puts null into the map under
        // this key.
        paramsMap.put("bidId", getIntent().getStringExtra("bidId"));
        paramsMap.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, paramsMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Only the nested "map" member of the reply is parsed, not the whole object.
                prePaymentInitEntity = JSON.parseObject(obj.optString("map"), PrePaymentInitEntity.class);
                updateView(prePaymentInitEntity);
            }
        }, null);
    }

    /**
     * Each amount goes through StringUtils.formatDouble before display. The parameter shadows the
     * field of the same name, and a null argument throws NullPointerException on the first getter.
     */
    public void updateView(PrePaymentInitEntity prePaymentInitEntity) {
        amount_payable_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getResidual_payment()));
        amount_prepayment_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getPayAmt()));
        liquidated_damages_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getPrepayment()));
        amount_saved_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getSave_money()));
    }

    /**
     * Uses the same parameters as sendRequest except OPT 603, and does not wait for the amounts to
     * have loaded.
     */
    public void commitRequest() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("OPT", "603");
        paramsMap.put("bidId", getIntent().getStringExtra("bidId"));
        paramsMap.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, paramsMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                // Both events reach any EventBus subscribers to these types before the screen
                // closes.
                EventBus.getDefault().post(new BusUser());
                EventBus.getDefault().post(new BusRepay());
                context.finish();
            }
        }, null);
    }

    /**
     * ButterKnife routes only sure_prepayment_btn here, so the switch has one case.
     */
    @OnClick(R.id.sure_prepayment_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_prepayment_btn:
                commitRequest();
                break;
        }
    }

}
