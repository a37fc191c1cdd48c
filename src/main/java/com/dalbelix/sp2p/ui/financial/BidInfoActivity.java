/*
 * Shows one bid's terms, takes an amount to invest, previews the expected income and submits the
 * purchase. Each onResume requests the bid details (OPT 312). The response fills
 * financialDetailsInfo, the red-packet map and bidInvestEntity. updateView then sets castAmount
 * and repaymentInt, which the amount buttons, the text watcher and calculateIncome all read. Red
 * packet and coupon choices arrive as BusRedSelector and BusRateSelector events, or from the wheel
 * dialog, and are kept in mUseRedPacketId and app_sign. buy() adds both to the OPT 321 request.
 * Until the details have loaded, onClick ignores every tap.
 */
package com.dalbelix.sp2p.ui.financial;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusRateSelector;
import com.dalbelix.sp2p.bus.BusRedSelector;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.BidInvestEntity;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.PhoneUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.ArcProgressbar;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.LabelEditRow;
import com.dalbelix.sp2p.widget.LabelTextRow;
import com.dalbelix.sp2p.widget.SeekArc;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投标页面
 */

public class BidInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * 可投金额
     */
    private TextView mCastAmountTxt;
    /**
     * 减少金额
     */
    private ImageView reduceImg;
    /**
     * 增加金额
     */
    private ImageView addImg;
    /**
     * 投标金额
     */
    private LabelEditRow buyEditLabel;
    /**
     * 预期收益
     */
    private TextView income;
    /**
     * 投标按钮
     */
    private Button bidBtn;
    private EditText mMoneyEdt;
    /**
     * Maps each red packet's amount text to its id. It is refilled from every details response and
     * feeds the wheel dialog. LinkedHashMap keeps the server's order, so the first entry is the
     * dialog's preselected item.
     */
    private Map<String, Integer> mRedPacketData = new LinkedHashMap<>();
    /**
     * Id of the chosen red packet, set by the wheel dialog or a BusRedSelector event. 0 means
     * none, and buy() then leaves out redPackedId.
     */
    private int mUseRedPacketId = 0;
    /**
     * Stays null until a details response contains bidInfo. The text watcher and the rate event
     * handler read it without a null check.
     */
    private FinancialDetailsInfo financialDetailsInfo;
    /**
     * 可投金额
     */
    private int castAmount;
    LabelTextRow selectRedPacketLabel;
    LabelTextRow selectCouponLabel;
    /**
     * The whole details response parsed as one object. Its red packet and rate lists decide
     * whether the chooser may open, and the object is passed to it.
     */
    BidInvestEntity bidInvestEntity;
    double redMoney;
    /**
     * Coupon annual rate from the last BusRateSelector event, or 0 when none. It is used as a
     * second rate in the income preview.
     */
    double rateValue;
    /**
     * Coupon id sent as rateId by buy(). An empty value means no coupon, and the request leaves
     * out rateId.
     */
    public String app_sign = "";
    /**
     * 小圆环
     */
    SeekArc seekArc;
    /**
     * 大圆环
     */
    SeekArc seekArcBig;
    /**
     * 投标请求回调
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

        // A non-empty "html" field means the purchase continues in a web page, so that page is
        // opened and this screen stays. Otherwise the purchase is done: BusBid is posted, the
        // server message is shown and the screen closes.
        @Override
        public void response(JSONObject obj) {
            Map<String, Object> webMap = new HashMap<>();
            if (!StringUtils.isEmpty(obj.optString("html"))) {
                webMap.put("html", obj.optString("html"));
                webMap.put("title", R.string.buy);
                UiManager.switcher(context, webMap, WebViewActivity.class, 0);
            } else {
                // 投资成功关闭界面
                EventBus.getDefault().post(new BusBid());
                Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_bid_info);
        setupView();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Reloads on every resume, so the remaining amount and the packet lists are current after
     * returning from the chooser or the web page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        financialDetails();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        mCastAmountTxt = find(R.id.cast_amount_txt);
        reduceImg = find(R.id.reduce_img);
        addImg = find(R.id.add_img);
        buyEditLabel = find(R.id.buyEditLabel);
        mMoneyEdt = buyEditLabel.getEditText();
        mMoneyEdt.setFocusable(true);
        income = find(R.id.anticipated_income_txt);
        bidBtn = find(R.id.buy_btn);
        selectRedPacketLabel = find(R.id.selectRedPacketLabel);
        selectCouponLabel = find(R.id.selectCouponLabel);
        seekArc = find(R.id.seekArc);
        seekArcBig = find(R.id.seekArcBig);

        bidBtn.setOnClickListener(this);

        // Puts the cursor after any existing text before the watcher is attached, so this call
        // does not run afterTextChanged.
        mMoneyEdt.setSelection(mMoneyEdt.getText().toString().length());
        mMoneyEdt.addTextChangedListener(this);
        addImg.setOnClickListener(this);
        reduceImg.setOnClickListener(this);
        find(R.id.loan_the_details_txt).setOnClickListener(this);
        find(R.id.payment_paly_txt).setOnClickListener(this);
        find(R.id.bid_records_txt).setOnClickListener(this);
        find(R.id.redPacket_layout).setOnClickListener(this);
        find(R.id.selectRedPacketLabel).setOnClickListener(this);
        find(R.id.selectCouponLabel).setOnClickListener(this);
    }

    /**
     * Http获取标详情
     */
    private void financialDetails() {
        // Without a bidId extra no request is sent. financialDetailsInfo then stays null and every
        // tap is ignored.
        String bidId = getIntent().getStringExtra("bidId");
        // 标编号
        if (!StringUtils.isEmpty(bidId)) {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "312");
            map.put("userId", app.getSignedUserId());
            // Long.valueOf throws NumberFormatException when bidId is not a whole number.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidId), "b"));
            NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

                @Override
                public void response(JSONObject obj) {
                    JSONObject bidInfo = obj.optJSONObject("bidInfo");
                    // The screen is refreshed only when bidInfo is present. The packet map and
                    // bidInvestEntity below are updated either way.
                    if (bidInfo != null) {
                        financialDetailsInfo = FastJsonUtils.getBean(bidInfo.toString(), FinancialDetailsInfo.class);
                        updateView();
                    }
                    JSONArray redPacket = obj.optJSONArray("redPacketList");
                    mRedPacketData.clear();
                    if (redPacket != null) {
                        for (int i = 0; i < redPacket.length(); i++) {
                            JSONObject jo = redPacket.optJSONObject(i);
                            // Keyed by amount text, so a later packet with the same amount
                            // replaces the earlier id. Each reload refills the map.
                            mRedPacketData.put(jo.optString("amount"), jo.optInt("id"));
                        }
                    }
                    // The packet wheel row is hidden when the map is empty, so its click handler
                    // always has a first item.
                    if (mRedPacketData.size() > 0) {
                        find(R.id.redPacket_layout).setVisibility(View.VISIBLE);
                    } else {
                        find(R.id.redPacket_layout).setVisibility(View.GONE);
                    }
                    bidInvestEntity = JSON.parseObject(obj.toString(), BidInvestEntity.class);
                }
            }, null);
        }
    }

    /**
     * 刷新界面数据
     */
    private void updateView() {
        if (financialDetailsInfo != null) {
            titleManager.setTitleTxt(financialDetailsInfo.getBidNo() + " " + financialDetailsInfo.getTitle());
            // Remaining amount open to investment, e.g. 100000 total with 60000 invested gives
            // 40000. It caps the typed amount and the plus button.
            castAmount = financialDetailsInfo.getAmount() - financialDetailsInfo.getHasInvestedAmount();
            setText(R.id.apr_txt, financialDetailsInfo.getApr() + "%");
            ArcProgressbar progressbar = find(R.id.progress_bar);
            // Animates the bar from 0 to the loan schedule over 700 ms, slowing at the end. The
            // two arcs jump straight to the value.
            ObjectAnimator anim = ObjectAnimator.ofFloat(progressbar, "progress", 0f, financialDetailsInfo.getLoanSchedule());
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(700);
            anim.start();
            seekArc.setProgress(financialDetailsInfo.getLoanSchedule());
            seekArcBig.setProgress(financialDetailsInfo.getLoanSchedule());
            seekArc.setEnabled(false);

            setText(R.id.term_txt, financialDetailsInfo.getPeriod() + financialDetailsInfo.getPeriodUnit());
            mCastAmountTxt.setText(castAmount + "元");
            setText(R.id.repayment_type_txt, financialDetailsInfo.getRepaymentType());
            // 判断购买类型
            if (financialDetailsInfo.getBuyType() == 1) {
                setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_money));
                mMoneyEdt.setHint("最低投标" + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
            } else {
                setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_fen));
                setText(R.id.min_invest_amount_tx, rs.getString(R.string.lowest_buy) + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
            }
            // Pre-release wins over status. Status 1 allows buying, and any other status also
            // locks the amount field.
            if (financialDetailsInfo.isPreRelease()) {
                bidBtn.setText("预发售");
                bidBtn.setEnabled(false);
            } else if (financialDetailsInfo.getStatus() == 1) {
                bidBtn.setEnabled(true);
                bidBtn.setText("立即购买");
            } else {
                mMoneyEdt.setEnabled(false);
                bidBtn.setText("已售罄");
                bidBtn.setEnabled(false);
            }
            // Cached here because calculateIncome picks its formula from this code.
            repaymentInt = financialDetailsInfo.getRepaymentInt();
        }
    }

    int repaymentInt;


    /**
     * 输入框数量减一
     */
    private void reduceMoney() {
        // Lowers the typed amount by 1, never below 0. At 0 it disables the minus button.
        // Integer.parseInt throws on text that is not a whole number. setText runs
        // afterTextChanged, which refreshes the income and resets both buttons.
        String content = mMoneyEdt.getText().toString();
        int amount;
        if (!StringUtils.isEmpty(content)) {
            amount = Integer.parseInt(content);
            if (amount > 0) {
                reduceImg.setEnabled(true);
                amount -= 1;
            } else {
                reduceImg.setEnabled(false);
            }
            mMoneyEdt.setText("" + amount);
        } else {
            reduceImg.setEnabled(false);
        }
        mMoneyEdt.setSelection(mMoneyEdt.getText().length());
    }

    /**
     * 输入框数量加一
     */
    private void addMoney() {
        // An empty field becomes 1. Otherwise the amount goes up by 1 while it is below
        // castAmount. For example, with castAmount 500, a field of 500 stays 500 and the plus
        // button is disabled.
        int amount = 1;
        String content = mMoneyEdt.getText().toString();
        if (!StringUtils.isEmpty(content)) {
            amount = Integer.parseInt(content);
            if (amount < castAmount) {
                addImg.setEnabled(true);
                amount += 1;
            } else {
                addImg.setEnabled(false);
            }
        }
        mMoneyEdt.setText("" + amount);
        mMoneyEdt.setSelection(mMoneyEdt.getText().length());
    }

    /**
     * 购买
     */
    private void buy() {
        // Does nothing unless LoginManager.isLogin passes. The amount is sent exactly as typed.
        if (LoginManager.isLogin(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "321");
            map.put("investAmt", mMoneyEdt.getText().toString());
            map.put("deviceType", "2");
            map.put("userId", app.getSignedUserId());
            if (mUseRedPacketId != 0)
                map.put("redPackedId", String.valueOf(mUseRedPacketId));
            if (!StringUtils.isEmpty(app_sign)) {
                map.put("rateId", app_sign);
            }
            map.put("ip", PhoneUtil.getIPAddress(context));
            // The bid's sign value is turned into a long and signed with "b", the same way
            // financialDetails signs the intent's bidId.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(financialDetailsInfo.getBidIdSign()), "b"));
            NetWorkUtil.volleyHttpGetOnlyOne(this, map, callBack, null, bidBtn);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when data is present and resultCode is 1. Codes 102 and 104 show a toast. Any
        // other code opens the result page, returns result 1, posts BusUser and closes.
        if (data != null)
            if (resultCode == 1)
                switch (requestCode) {
                    case 102:
                        T.showToast(context, "开户成功");
                        break;
                    case 104:
                        T.showToast(context, "绑卡成功");
                        break;
                    default:
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "bid");
                        UiManager.switcher(context, map, ResultDetailsActivity.class);
                        setResult(1);
                        EventBus.getDefault().post(new BusUser());
                        context.finish();
                        break;
                }
    }

    @Override
    public void onClick(View v) {
        // The shared map carries the bid's sign value as bidId for the detail screens opened
        // below.
        if (financialDetailsInfo != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bidId", financialDetailsInfo.getBidIdSign());
            switch (v.getId()) {
                case R.id.reduce_img:
                    reduceMoney();
                    break;
                case R.id.add_img:
                    addMoney();
                    break;

                case R.id.selectRedPacketLabel:
                    // The chooser gets the typed amount as a double, so an amount must be entered
                    // first.
                    if (StringUtils.isEmpty(mMoneyEdt.getText().toString())) {
                        T.showShort(context, "请输入投标金额");
                        break;
                    }
                    if (ListUtils.isEmpty(bidInvestEntity.getRedPacketList())) {
                        T.showShort(context, "您当前没有可使用的红包");
                        break;
                    }

                    Map<String, Object> redPacketMap = new HashMap<>();
                    redPacketMap.put("investEntity", bidInvestEntity);
                    redPacketMap.put("isRedPacket", true);
                    // Passes the current packet id, where "0" means none, so the chooser can mark
                    // the current choice.
                    redPacketMap.put("selectRedId", String.valueOf(mUseRedPacketId));
                    redPacketMap.put("inputAmount", Double.valueOf(mMoneyEdt.getText().toString()));
                    UiManager.switcher(context, redPacketMap, ChooseRedPackeActivity.class);
                    break;
                case R.id.selectCouponLabel:
                    if (StringUtils.isEmpty(mMoneyEdt.getText().toString())) {
                        T.showShort(context, "请输入投标金额");
                        break;
                    }
                    if (ListUtils.isEmpty(bidInvestEntity.getRateList())) {
                        T.showShort(context, "您当前没有可使用的加息券");
                        break;
                    }

                    Map<String, Object> couponMap = new HashMap<>();
                    couponMap.put("investEntity", bidInvestEntity);
                    couponMap.put("isRedPacket", false);
                    // For coupons, the selected id is app_sign, which may be empty.
                    couponMap.put("selectRedId", app_sign);
                    couponMap.put("inputAmount", Double.valueOf(mMoneyEdt.getText().toString()));
                    UiManager.switcher(context, couponMap, ChooseRedPackeActivity.class);
                    break;
                case R.id.buy_btn:
                    buy();
                    break;
                case R.id.loan_the_details_txt:
                    if (LoginManager.isLogin(this))
                        UiManager.switcher(this, map, LoanDetailsActivity.class);
                    break;
                case R.id.bid_records_txt:
                    if (LoginManager.isLogin(this))
                        UiManager.switcher(this, map, BidRecordsActivity.class);
                    break;
                case R.id.payment_paly_txt:
                    if (LoginManager.isLogin(this)) {
                        // The payment plan screen also gets the sign value under signId.
                        map.put("signId", financialDetailsInfo.getBidIdSign());
                        UiManager.switcher(this, map, PaymentPlanRecordsActivity.class);
                    }
                    break;
                case R.id.redPacket_layout:
                    List<String> list = new ArrayList<>();
                    for (String item : mRedPacketData.keySet()) {
                        list.add(item);
                    }
                    // The row is visible only when the map has entries, so list.get(0) exists and
                    // is preselected.
                    BankWheelDialog wheelDialog = new BankWheelDialog(this, list, list.get(0));
                    wheelDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                        @Override
                        public void onClick(String data) {
                            L.d("bidInfo", "onItemClick: " + data);
                            TextView tv = find(R.id.red_packet_txt);
                            tv.setText(data);
                            // Text not found in the map sets the id to 0, which means no packet.
                            mUseRedPacketId = mRedPacketData.get(data) == null ? 0 : mRedPacketData.get(data);
                        }
                    });
                    wheelDialog.show();
                default:
                    break;
            }
        }
    }

    /**
     * redId must be a whole-number string, or parseInt throws. An id of 0 resets the label to the
     * prompt. Only the label changes here, not the income text.
     */
    public void onEventMainThread(BusRedSelector busRedSelector) {
        mUseRedPacketId = Integer.parseInt(busRedSelector.getRedId());
        redMoney = busRedSelector.getMoney();
        L.v("选中的红包id- -- -- -- ->" + mUseRedPacketId);
        if (mUseRedPacketId == 0) {
            selectRedPacketLabel.setText("请选择");
        } else {
            // The cast drops the fraction, e.g. 5.8 is shown as ¥5.
            selectRedPacketLabel.setText("¥" + (int) redMoney + "(最低投资:" + busRedSelector.getUse_rule() + "元)");
        }
    }

    /**
     * Stores the coupon and redraws the income as the bid rate's income plus the coupon rate's
     * income on the same amount. financialDetailsInfo must already be loaded.
     */
    public void onEventMainThread(BusRateSelector busRateSelector) {
        app_sign = busRateSelector.getApp_sign();
        rateValue = busRateSelector.getRate();
        if (TextUtils.isEmpty(app_sign)) {
            selectCouponLabel.setText("请选择");
        } else {
            selectCouponLabel.setText(rateValue + "%(最低投资:" + busRateSelector.getUse_rule() + "元)");
        }

        double bidIncome = calculateIncome(mMoneyEdt.getText().toString(), financialDetailsInfo.getApr());
        double couponIncome = calculateIncome(mMoneyEdt.getText().toString(), rateValue);
        // NaN appears when a rate is 0 under the equal-instalment formula. With no coupon chosen
        // rateValue is 0, so couponIncome is NaN; it is counted as 0.
        if (Double.isNaN(bidIncome))
            bidIncome = 0;
        if (Double.isNaN(couponIncome))
            couponIncome = 0;
        income.setText(StringUtils.setAmount(bidIncome + couponIncome));
    }

    /**
     * 计算预期的收益
     *
     * @param s :输入的投标商品的份数
     */
    private double calculateIncome(String s, double apr) {
        double income = 0;
        if (StringUtils.isEmpty(s)) {
            income = 0;
        } else {
            int period = financialDetailsInfo.getPeriod();
            // Integer.parseInt throws on a decimal or non-numeric amount.
            int buyNum = Integer.parseInt(s);
            int inverstAmount = 0;
            double monPayInterest = 0;
            double monPayAmount = 0;
            double somPayAmount = 0;

            //投标按份的時候算账方式
            if (financialDetailsInfo.getBuyType() == 2) {
                inverstAmount = buyNum * financialDetailsInfo.getMinInvestAmount();
            } else {
                inverstAmount = buyNum;
            }

            if (financialDetailsInfo.getPeriodUnit().equals("个月")) {
                if (repaymentInt == 2) {//等额本息：月利率=年利率/12   每月还款额=[贷款本金×月利率×（1＋月利率）＾还款月数]÷[（1＋月利率）＾还款月数-1]  累计利息：n*每月还款额-总金额
                    double mRate = apr / 12 / 100;
                    monPayAmount = inverstAmount * mRate
                            * Math.pow((1 + mRate), period) / (Math.pow((1 + mRate), period) - 1);
                    income = period * monPayAmount - inverstAmount;
                } else if (repaymentInt == 4) {//利息收益=输入值*利率
                    double mRate = apr / 12 / 100;
                    monPayInterest = inverstAmount * mRate;//月还息
                    income = monPayInterest * period;//利息收益
                } else if (repaymentInt == 5) {//每月还本=本金/期数，每月利息按剩余本金计算，累加各月利息
                    double mRate = apr / 12 / 100;//月利率
                    // Integer division drops the remainder, e.g. 1000 over 3 months repays 333 a
                    // month. The last month takes whatever is left, here 334. With 1200 at 12%
                    // over 3 months, interest runs 12, 8 and 4 on the shrinking balance, so income
                    // is 24.
                    monPayAmount = inverstAmount / period;//月还本
                    for (int i = 1; i <= period; i++) {//最后一个月还清剩余本金
                        monPayInterest = (inverstAmount - somPayAmount) * mRate;
                        if (i == period) {
                            monPayAmount = inverstAmount - somPayAmount;
                        }
                        somPayAmount += monPayAmount;//已还本金
                        income += monPayInterest;
                    }
                } else if (repaymentInt == 6) {//一次性还本付息算法
                    double mRate = apr / 12 / 100;
                    monPayInterest = inverstAmount * mRate;
                    income = monPayInterest * period;
                } else {//利息收益=输入值*利率
                    income = inverstAmount * (apr / 100) / 12 * period;
                }
            } else {
                income = inverstAmount * (apr / 100) / 360 * period;
            }
        }
        return income;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * An amount above castAmount shows an error and clears the field 3 s later. Clearing runs this
     * again with empty text, which disables the minus button. A valid amount refreshes the income
     * preview the same way the rate event does.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!StringUtils.isEmpty(s.toString())) {
            if (StringUtils.parseInteger(s.toString()) > castAmount) {
                mMoneyEdt.setError("不能大于可投金额" + castAmount);
                mMoneyEdt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMoneyEdt.setText("");
                        mMoneyEdt.setError(null);
                    }
                }, 3000);
            } else {
                // 预期收益
                double bidIncome = calculateIncome(mMoneyEdt.getText().toString(), financialDetailsInfo.getApr());
                double couponIncome = calculateIncome(mMoneyEdt.getText().toString(), rateValue);
                if (Double.isNaN(bidIncome))
                    bidIncome = 0;
                if (Double.isNaN(couponIncome))
                    couponIncome = 0;
                income.setText(StringUtils.setAmount(bidIncome + couponIncome));
                // The amount here is already at most castAmount, so this enables the plus button.
                // addMoney still stops it at the cap.
                addImg.setEnabled(Integer.parseInt(s.toString()) <= castAmount);
                reduceImg.setEnabled(Integer.parseInt(s.toString()) >= 0);
            }
        } else {
            reduceImg.setEnabled(false);
        }
    }
}
