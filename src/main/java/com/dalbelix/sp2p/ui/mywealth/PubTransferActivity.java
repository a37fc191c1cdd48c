/*
 * Lets the user put an investment up for transfer. When an investId extra is present, initView
 * builds seven period choices and sends an OPT 2313 request with investId signed by
 * EncryptUtil.addSign. The reply becomes a PubTransferEntity, whose amounts fill the summary
 * TextViews. Tapping the period view opens a wheel dialog over those choices. The publish button
 * validates title, period and price, then sends OPT 2314; on reply it opens ResultDetailsActivity,
 * posts BusPubTransfer and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//发布转让
public class PubTransferActivity extends BaseActivity {

    @Bind(R.id.tvPeriod)
    TextView tvPeriod;
    @Bind(R.id.tvTransferAmt)
    TextView tvTransferAmt; //可转让金额
    @Bind(R.id.tvCorpus)
    TextView tvCorpus;  //剩余应还本金
    @Bind(R.id.tvInterest)
    TextView tvInterest;    //剩余应还利息
    @Bind(R.id.tvPeriodSum)
    TextView tvPeriodSum;   //剩余期数
    @Bind(R.id.edtTitle)
    EditText edtTitle;  //标题
    @Bind(R.id.edtPrice)
    TextView edtPrice;  //转让对外价格
    @Bind(R.id.btnPub)
    Button btnPub;      //发布

    /**
     * Filled only in initView, and only when the investId extra is non-empty.
     */
    private List<String> periodList = new ArrayList<>();

    /**
     * Parsed from the OPT 2313 reply. click returns silently while it is still null.
     */
    PubTransferEntity entity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_pub;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transfer_apply);
        String investId = getIntent().getStringExtra("investId");
        // Without an investId nothing is requested, and the summary views keep their layout text.
        if (!StringUtils.isEmpty(investId)) {

            for (int i = 0; i < 7; i++) {
                // Labels run from "1" to "7", each followed by the exp_day string; i = 2 gives "3"
                // plus exp_day. click strips exp_day off again to recover the number.
                periodList.add("" + (i + 1) + getString(R.string.exp_day));
            }

            Map<String, String> params = new HashMap<>();
            params.put("OPT", "2313");
            // Long.valueOf throws NumberFormatException when the extra is not a plain number. The
            // id is signed with the key "invest".
            params.put("investId", EncryptUtil.addSign(Long.valueOf(investId), "invest"));
            NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole reply is parsed. fastjson fills investId through setInvestId,
                    // which stores the decoded id, and fills the public fields directly.
                    entity = JSON.parseObject(obj.toString(), PubTransferEntity.class);
                    if (entity != null) {
                        // Amounts are shown as the received strings with a unit appended, without
                        // any formatting.
                        tvTransferAmt.setText("" + entity.debtAmount + getString(R.string.yuan_unit));
                        tvCorpus.setText("" + entity.debtPrincipal + getString(R.string.yuan_unit));
                        tvInterest.setText("" + entity.debtInterest + getString(R.string.yuan_unit));
                        tvPeriodSum.setText("" + entity.period + getString(R.string.period_unit));
                    }
                }
            }, null);
        }
    }

    @OnClick(R.id.btnPub)
    void click() {
        // Checks run in the order title, period, price, and only the first failure shows a toast.
        if (StringUtils.isEmpty(edtTitle.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_title));
            return;
        }
        if (StringUtils.isEmpty(tvPeriod.getText().toString())) {
            T.showToast(context, getString(R.string.please_choose_period));
            return;
        }
        if (StringUtils.isEmpty(edtPrice.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_base_price));
            return;
        }
        if (entity == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "2314");
        map.put("title", edtTitle.getText().toString());
        // A choice of "3" plus exp_day is sent as "3".
        map.put("period", tvPeriod.getText().toString().replace(getString(R.string.exp_day), ""));
        map.put("transferPrice", edtPrice.getText().toString());
        // getInvestId signs the stored decoded id again, so the server receives a signed id.
        map.put("investId", entity.getInvestId());
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                Map<String, Object> rstMap = new HashMap<>();
                rstMap.put("type", "pubTransfer");
                UiManager.switcher(context, rstMap, ResultDetailsActivity.class);
                EventBus.getDefault().post(new BusPubTransfer());
                finish();
            }
        }, null);
    }

    private BankWheelDialog dialog;

    @OnClick(R.id.tvPeriod)
    void choosePeriod() {
        // A new dialog is built on each tap, preselected on the first period.
        dialog = new BankWheelDialog(this, periodList, periodList.get(0));
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {

            @Override
            public void onClick(String str) {
                tvPeriod.setText(str);
            }
        });
    }

    /**
     * Holds the OPT 2313 reply. investId is stored decoded and signed again when read, so the
     * setter and getter make a round trip through EncryptUtil with the key "invest".
     */
    static class PubTransferEntity {
        private String investId;
        public int period;
        public String debtPrincipal;    //剩余应还本金
        public String debtInterest; //剩余应还利息
        public String debtAmount;   //转让金额

        public String getInvestId() {
            // Long.valueOf throws NumberFormatException if setInvestId never ran, because investId
            // is then null.
            return EncryptUtil.addSign(Long.valueOf(investId), "invest");
        }

        public void setInvestId(String investId) {
            this.investId = "" + EncryptUtil.decodeSign(investId, "invest");
        }
    }
}
