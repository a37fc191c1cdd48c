/*
 * Shows one loan bill and lets the user repay it in full or move to partial prepayment. The bill
 * is reloaded on every onResume from the billIdSign, bidId and optional loanUserId extras, so
 * returning from another screen refreshes it. One response fills both the LoanBillDetailsInfo
 * fields and the overdue, to-be-repaid and repaid totals read from the same top-level JSON. A full
 * repayment either opens WebViewActivity with returned HTML, whose result comes back to
 * onActivityResult under request code 0, or finishes at once; both paths that end in repayment
 * post BusUser and BusRepay and close the screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRepay;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.LoanBillDetailsInfo;
import com.dalbelix.sp2p.entites.NewLoanBillDetailsInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 借款账单详情
 */
public class LoanBillDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Enabled only while the bill's status counts as unpaid, and also handed to the one-shot
	 * repayment request.
	 */
	private Button mRepaymentBtn; // 还款
	private LoanBillDetailsInfo info; // 借款账单详情
	private Button part_repayment_btn;
	/**
	 * Stays false until a response carries isCanPart; a later response without the key keeps the
	 * previous value.
	 */
	boolean isCanPart;
	/**
	 * When the intent supplies it, it is added to both requests and the partial repayment button
	 * is hidden.
	 */
	String loanUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_loan_bill_details);
		setupView();

	}

	private void setupView() {
		// 设置顶部标题
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.loan_bill_the_details);

		mRepaymentBtn = find(R.id.repayment_btn);
		part_repayment_btn = find(R.id.part_repayment_btn);
		mRepaymentBtn.setOnClickListener(this);
		part_repayment_btn.setOnClickListener(this);
		loanUserId = getIntent().getStringExtra("loanUserId");
	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate means the bill is fetched on first display and
		// again after any screen on top of it closes.
		super.onResume();
		// 加载数据
		loadingData();
	}

	/** 加载借款账单详情数据 */
	private void loadingData() {
		final String billIdSign = (String) getIntent().getSerializableExtra("billIdSign");
		final String bidId = (String) getIntent().getSerializableExtra("bidId");
		// Without billIdSign nothing is requested; bidId is put into the map even when it is null.
		if (!StringUtils.isEmpty(billIdSign)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "238");
			map.put("userId", app.getSignedUserId());
			map.put("billIdSign", billIdSign);
			map.put("bidId", bidId);
			if (!StringUtils.isEmpty(loanUserId))
				map.put("loanUserId", loanUserId);

			NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

				@Override
				public void response(JSONObject obj) {
					JSONObject billInfojson = obj.optJSONObject("billInfo");
					if (billInfojson != null) {
						info = FastJsonUtils.getBean(billInfojson.toString(), LoanBillDetailsInfo.class);
						// totalPeriod comes from the top level of the response, outside billInfo,
						// so it is set after parsing and before updateView runs.
						info.setTotalPeriod(obj.optInt("totalPeriod"));
						updateView();
					}

					if (!obj.isNull("isCanPart")) {
						isCanPart = obj.optBoolean("isCanPart", false);
					}
					// Applied on every response, so the button stays disabled if isCanPart was
					// never received.
					part_repayment_btn.setEnabled(isCanPart);

					if (!StringUtils.isEmpty(loanUserId))
						part_repayment_btn.setVisibility(View.GONE);
					else
						part_repayment_btn.setVisibility(View.VISIBLE);

					// The whole response is parsed a second time into another type for the three
					// totals, independently of whether billInfo was present.
					NewLoanBillDetailsInfo mNewLoanBillDetailsInfo = JSON.parseObject(obj.toString(),
							NewLoanBillDetailsInfo.class);
					setText(R.id.overdue_amount_txt,
							StringUtils.setAmount(mNewLoanBillDetailsInfo.getOverdue_fine()));
					setText(R.id.tobecombined_amount_txt,
							StringUtils.setAmount(mNewLoanBillDetailsInfo.getBillSumAmount()));
					setText(R.id.returned_amount_txt,
							StringUtils.setAmount(mNewLoanBillDetailsInfo.getRepaymentedAmount()));
				}
			}, null);
		}
	}

	/** 更新视图 */
	private void updateView() {
		if (info != null) {
			setText(R.id.bill_number_txt, info.getBillNo());
			setText(R.id.number_periods_txt, info.getPeriod() + "/" + info.getTotalPeriod());
			setText(R.id.payment_amount_txt,
					StringUtils.setAmount(info.getRepaymentCorpus() + info.getRepaymentInterest()));
			setText(R.id.principal_txt, StringUtils.setAmount(info.getRepaymentCorpus()));
			setText(R.id.counter_fee_txt, StringUtils.setAmount(info.getRepaymentInterest()));
			// A timestamp of 0 is left unset so the layout's default text stays in place.
			if (info.getRepaymentTime() != 0) {
				setText(R.id.expire_date_txt, TimeUtils.getTime(info.getRepaymentTime()));
			}
			if (info.getRealRepaymentTime() != 0) {
				setText(R.id.payment_date_txt, TimeUtils.getTime(info.getRealRepaymentTime()));
			}

			// Statuses 0, 1 and 7 count as unpaid; any other value shows as repaid and, in the
			// next line, disables the repay button.
			setText(R.id.status_txt, (info.getStatus() == 0 || info.getStatus() == 1 || info.getStatus() == 7) ? "未还"
					: "已还");
			mRepaymentBtn.setEnabled((info.getStatus() == 0 || info.getStatus() == 1 || info.getStatus() == 7));
		}
	}

	/** 还款 */
	private void repayment() {
		// 请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceType", "2");
		map.put("OPT", "235");
		map.put("userId", app.getSignedUserId());
		map.put("billIdSign", info.getBillIdSign());
		if (!StringUtils.isEmpty(loanUserId))
			map.put("loanUserId", loanUserId);

		NetWorkUtil.volleyHttpGetOnlyOne(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// A non-empty html field means payment continues in a web page; request code 0
				// routes that page's result to onActivityResult.
				if (!StringUtils.isEmpty(obj.optString("html"))) {// 在线支付
					Map<String, Object> mp = new HashMap<String, Object>();
					mp.put("title", R.string.repayment);
					mp.put("html", obj.optString("html"));
					UiManager.switcher(context, mp, WebViewActivity.class, 0);
				} else {
					// Otherwise the repayment is complete: the server message is shown, user and
					// repayment events make listening screens such as the loan lists reload, and
					// this screen closes.
					T.showToast(context, obj.optString("msg"));
					EventBus.getDefault().post(new BusUser());
					EventBus.getDefault().post(new BusRepay());
					finish();
				}
			}
		}, null, mRepaymentBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repayment_btn:
			// 还款
			if (info != null)
				repayment();
			break;
		case R.id.part_repayment_btn:
			if (info != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The prepayment screen gets the bill's sign under the bidId key, the bill amount
				// and a flag marking that it was opened from a bill, and this screen closes behind
				// it.
				map.put("bidId", info.getBillIdSign());
				map.put("amount", info.getBillAmount());
				map.put("isFromBill", true);
				UiManager.switcher(context, map, PartPrePaymentActivity.class);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored even when its result code is 1.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 0:
			// Result code 1 from the payment page is treated as a successful repayment and
			// triggers the same events and close as a direct repayment.
			if (resultCode == 1) {
				T.showToast(context, "还款成功请核对账单");
				EventBus.getDefault().post(new BusUser());
				EventBus.getDefault().post(new BusRepay());
				finish();
			}
			break;
		}
	}
}
