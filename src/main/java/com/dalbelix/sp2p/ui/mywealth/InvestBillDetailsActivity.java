/*
 * Shows the detail of one investment bill, identified by the billInvestId and bidId extras of the
 * launching intent. onCreate sets the layout and title, then loadingData requests the bill and
 * hands the parsed InvestDetailsInfo to updateView, which fills the text views. When either extra
 * is missing or empty, nothing is requested and the layout keeps its initial text.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InvestBillDetailsActivity extends BaseActivity {

	/**
	 * Set only from a response carrying a non-empty billInvestInfo object, and null until then,
	 * which updateView checks before touching any view.
	 */
	InvestDetailsInfo info; // 财务明细详情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_financial_bill_details);
		setupView();
		 // 加载数据
		 loadingData();
	}

	private void setupView() {
		// 设置顶部标题
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.financial_the_details);

	}

	private void loadingData() {
		// The extras are read as Serializable and cast, so the caller must have put them as
		// Strings.
		String billInvestId = (String) getIntent().getSerializableExtra("billInvestId");
		String bidId = (String) getIntent().getSerializableExtra("bidId");
		if (!StringUtils.isEmpty(billInvestId) && !StringUtils.isEmpty(bidId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "237");
			map.put("billInvestId", billInvestId);
			map.put("bidId", bidId);
			NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

				@Override
				public void response(JSONObject obj) {
					JSONObject jsonObject = obj.optJSONObject("billInvestInfo");
					// An absent or empty object is skipped, so info keeps its earlier value, which
					// is null on the first load.
					if (jsonObject != null && jsonObject.length() > 0) {
						info = FastJsonUtils.getBean(jsonObject.toString(), InvestDetailsInfo.class);
					}
					// totalPeriod sits at the top level of the response rather than inside
					// billInvestInfo, so it is copied in separately once info exists.
					if (!obj.isNull("totalPeriod") && info != null) {
						info.setTotalPeriod(obj.optInt("totalPeriod"));
					}
					updateView();
				}
			}, null);
		}
	}

	private void updateView() {
		if (info != null) {
			setText(R.id.bill_invest_no_txt, info.getBillInvestNo());
			// Shown as the current period over the total, e.g. 3/12.
			setText(R.id.periods_txt, info.getPeriod() + "/" + info.getTotalPeriod());
			// The headline amount is principal plus interest, e.g. 1000 + 50 is shown as 1050 in
			// setAmount's format.
			String amount = StringUtils.setAmount(info.getReceiveCorpus() + info.getReceiveInterest());
			setText(R.id.corpus_interest_txt, amount);
			setText(R.id.receive_corpus_txt, StringUtils.setAmount(info.getReceiveCorpus()));
			setText(R.id.receive_interest_txt, StringUtils.setAmount(info.getReceiveInterest()));
			setText(R.id.loan_fee_txt, StringUtils.setAmount(info.getLoanFee()));
			setText(R.id.expected_arrival_txt, StringUtils.setAmount(info.getExpectedArrival()));
			setText(R.id.additional_interest_txt, StringUtils.setAmount(info.getAdd_amount()));//加息
			setText(R.id.receive_time_txt, TimeUtils.getTime(info.getReceiveTime()));
			setText(R.id.real_repayment_time_txt,
					info.getRealReceiveTime()==0?"- - - -":TimeUtils.getTime(info.getRealReceiveTime()));
			setText(R.id.status_txt, info.getStatusStr());
			setText(R.id.overdue_interest_txt, StringUtils.setAmount(info.getOverdue_fine()));//逾期罚息
			setText(R.id.received_amount_txt,StringUtils.setAmount(info.getAmortizedLoan()));//已收待还金额
		}
	}

}
