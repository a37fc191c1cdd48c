/*
 * Loads one experience bid by the expBidId intent extra and shows its rate, period, minimum amount
 * and repayment mode. It also lets the user enter an amount, which updates an estimated profit.
 * The amount lives in investAmt, which the text watcher reparses on every edit; the plus and minus
 * buttons change it by 1000 and write it back to the input, which fires the watcher again. The
 * entity loaded by sendRequest gates the profit estimate and every click action, and any response
 * to a buy request opens the result page with the amount and the displayed profit.
 */
package com.dalbelix.sp2p.ui.financial;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新手标详情
 */
public class ExperienceDetailActivity extends BaseActivity {
    @Bind(R.id.tvApr)
    TextView tvApr;
    @Bind(R.id.tvPeriod)
    TextView tvPeriod;
    @Bind(R.id.tvMinInvest)
    TextView tvMinInvest;
    @Bind(R.id.tvMode)
    TextView tvMode;
    @Bind(R.id.edtInput)
    EditText edtInput;
    @Bind(R.id.tvProfit)
    TextView tvProfit;
    @Bind(R.id.btnBuy)
    Button btnBuy;

    /**
     * Whole amount in the input, kept in step by the text watcher; an empty input counts as 0.
     */
    private int investAmt;
    private HomeBidTransferEntity entity;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_experience_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);

        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                investAmt = s.length() > 0 ? Integer.valueOf(s.toString()) : 0;
                // Moves the cursor to the end so typing continues after text written by the plus
                // and minus buttons.
                Selection.setSelection(edtInput.getText(), s.length());
                // The profit needs the bid's details.
                if (entity == null)
                    return;
                // Simple interest on a 360-day year: 10000 at an apr of 8 for a period of 30 gives
                // 10000 × 0.08 / 360 × 30 ≈ 66.67 before formatting.
                double interest = investAmt * (entity.apr / 100.0) / 360.0 * entity.period;
                tvProfit.setText(StringUtils.formatDouble(interest) + getString(R.string.yuan_unit));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sent after the watcher is attached; until the response arrives the watcher shows no
        // profit.
        sendRequest();
    }

    void sendRequest() {
        String expBidId = getIntent().getStringExtra("expBidId");
        if (!StringUtils.isEmpty(expBidId)) {
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "341");
            _map.put("expBidId", expBidId);

            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    entity = JSON.parseObject(obj.toString(), HomeBidTransferEntity.class);
                    if (entity != null) {
                        titleManager.setTitleTxt(entity.title);
                        tvApr.setText(StringUtils.formatDouble2(entity.apr) + getString(R.string.percent));
                        tvPeriod.setText(entity.period + getString(R.string.exp_day));
                        tvMinInvest.setText(entity.min_invest_amount + getString(R.string.yuan_unit));
                        tvMode.setText(entity.repayment_type);
                        // An overdue bid disables the buy button and changes its label instead of
                        // hiding it.
                        btnBuy.setEnabled(!entity.is_overdue);
                        btnBuy.setText(getString(entity.is_overdue ? R.string.exp_overdue : R.string.buy));
                    }
                }
            }, null);
        }
    }

    @OnClick({R.id.reduce_img, R.id.add_img, R.id.tvRecords, R.id.tvDetails, R.id.btnBuy})
    void click(View v) {
        switch (v.getId()) {
            case R.id.reduce_img:
                // Subtracts only when a full 1000 remains, so the amount never goes negative: 1500
                // becomes 500, while 800 stays 800.
                if (investAmt >= 1000) {
                    investAmt -= 1000;
                    // setText fires onTextChanged, which reparses investAmt and refreshes the
                    // profit.
                    edtInput.setText(investAmt + "");
                }
                break;
            case R.id.add_img:
                investAmt += 1000;
                edtInput.setText(investAmt + "");
                break;
            case R.id.btnBuy:
                Map<String, String> _map = new HashMap<>();
                // Nothing is sent until the details are loaded and LoginManager.isLogin reports
                // true; deviceType is fixed at 2.
                if (entity != null && LoginManager.isLogin(this)) {
                    _map.put("OPT", "344");
                    _map.put("userId", BaseApplication.getInstance().getSignedUserId());
                    _map.put("investAmt", investAmt + "");
                    _map.put("expBidId", entity.expBidId);
                    _map.put("deviceType", "2");

                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            // The response body is not inspected; any response passed to this
                            // callback opens the result page.
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", "expBid");
                            map.put("amt", investAmt + "");
                            map.put("period", entity.period);
                            // The interest is taken from the displayed profit text with the yuan
                            // unit removed, so the result page shows the same figure the user saw.
                            map.put("interest", tvProfit.getText().toString().replace(getString(R.string.yuan_unit), ""));

                            UiManager.switcher(context, map, ResultDetailsActivity.class);
                            context.finish();
                        }
                    }, null);
                }
                break;
            case R.id.tvDetails:
                // Details and records both need the loaded entity for its expBidId.
                if (entity != null && LoginManager.isLogin(this)) {
                    Map<String, Object> desMap = new HashMap<>();
                    desMap.put("expBidId", entity.expBidId);
                    UiManager.switcher(context, desMap, ExperienceDesActivity.class);
                }
                break;
            case R.id.tvRecords:
                if (entity != null && LoginManager.isLogin(this)) {
                    Map<String, Object> _recordMap = new HashMap<>();
                    _recordMap.put("expBidId", entity.expBidId);
                    UiManager.switcher(context, _recordMap, ExperienceRecordsActivity.class);
                }
                break;
        }
    }
}
