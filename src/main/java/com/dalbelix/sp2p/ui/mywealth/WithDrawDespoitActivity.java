/*
 * Runs the withdrawal screen. On creation it fetches withdrawal settings and bound cards with
 * request OPT 213, copies the fee parameters into fields and shows the default card. Every edit of
 * the amount recomputes the displayed fee from those fields. The card row either opens a picker
 * that replaces bankAccount or opens card binding, and the submit button sends the typed amount
 * with bankAccount. Returning screens with result 0x01 refresh the data or lead to the result
 * page.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.entites.WithDrawDespoitInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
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

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

/**
 * 提现
 *
 */
public class WithDrawDespoitActivity extends BaseActivity implements View.OnClickListener {

	private EditText mAmountEdt;
	private TextView mBankAccountTxt, mFeeTxt;
	private WithDrawDespoitInfo withDrawDespoitInfo;
	private List<BankCardInfo> bankCardInfoList;
	/**
	 * Decides in onClick whether the card row opens the picker or the binding screen; set only by
	 * updateView.
	 */
	private boolean isBindBankCard = false;// 是否绑定了银行卡
	/**
	 * Holds the full, unmasked account that is submitted; the text view only ever shows a masked
	 * form.
	 */
	String bankAccount = "";// 默认账号
	private BankWheelDialog dialog;
	private List<String> wheelDataList;
	/**
	 * Maps each picker label back to its full account number; rebuilt every time the picker opens.
	 */
	private Map<String, String> map;
	/**
	 * The four fee parameters stay 0.0 until the first response arrives, so a fee computed before
	 * then comes out as 0.
	 */
	private double withdrawFeePoint;
	private double withdrawFeeRate;
	private double withdrawFeeMin;
	private double withdrawMaxRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_withdraw_deposit);
		setupView();
		withdrawRead();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth,
				R.drawable.back);
		titleManager.setTitleTxt(R.string.withdraw_deposit);
		titleManager.setRightLayout(R.string.withdraw_deposit_records, 0,
				new TitleManager.RightLayoutListener() {
					@Override
					public void rightOnListener() {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("type", "withDrawDespoit");
						UiManager.switcher(context, map,
								RechargeWithDrawRecordsActivity.class);
					}
				});

		mAmountEdt = find(R.id.withdrawal_amount_edt);
		mBankAccountTxt = find(R.id.bank_account_txt);
		mFeeTxt = find(R.id.fee_txt);

		find(R.id.select_bank_card_layout).setOnClickListener(this);
		find(R.id.withdraw_deposit_btn).setOnClickListener(this);

		// 监听输入金额

		mAmountEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recalculates on every keystroke, so the fee label always follows the current
				// text.
				calculateFee();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent is ignored even when the result code would otherwise be handled.
		if (data == null) {
			return;
		}
		if (resultCode == 0x01) {
			switch (requestCode) {
			case 102:
				T.showToast(context, "开户成功");
				break;
			// Reloads settings and cards so the newly bound card becomes selectable.
			case 104:
				T.showToast(context, "绑卡成功");
				// 刷新页面
				withdrawRead();
				break;
			// Any other request code passes 0x01 back to the caller, opens the result page for
			// type withDrawDespoit, posts BusUser on the event bus and closes this screen.
			default:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "withDrawDespoit");
				setResult(0x01);
				UiManager.switcher(context, map, ResultDetailsActivity.class);
				EventBus.getDefault().post(new BusUser());
				context.finish();
				break;
			}
		}

	}

	private void withdrawRead() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "213");
		map.put("userId", app.getSignedUserId());
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// The parsed bean replaces the previous one; updateView does nothing if parsing
				// yields null.
				withDrawDespoitInfo = FastJsonUtils.getBean(obj.toString(),
						WithDrawDespoitInfo.class);
				updateView();

			}
		}, null);
	}

	private void updateView() {
		if (withDrawDespoitInfo != null) {
			withdrawFeePoint = withDrawDespoitInfo.getWithdrawFeePoint();
			withdrawFeeRate = withDrawDespoitInfo.getWithdrawFeeRate();
			withdrawFeeMin = withDrawDespoitInfo.getWithdrawFeeMin();
			withdrawMaxRate = withDrawDespoitInfo.getWithdrawMaxRate();
			setText(R.id.withdraw_maxRate_txt, "单笔最高提现"
					+ withDrawDespoitInfo.getMaxWithdraw() + "元");

			bankCardInfoList = withDrawDespoitInfo.getRecords();
			if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
				isBindBankCard = true;
				// A non-empty list still shows the prompt text when no card has status 1, though
				// the flag stays true.
				mBankAccountTxt.setText(findDefaultCard());
			} else {
				isBindBankCard = false;
				mBankAccountTxt.setText("点击绑定银行卡");
			}

		}
	}

	/**
	 * 找出默认账号
	 */
	private String findDefaultCard() {
		// Takes the first card with status 1 and stores its full number in bankAccount as a side
		// effect. Numbers longer than 5 characters are masked, e.g. a 16-digit account calls
		// parseHint(account, 4, 11); shorter ones are shown unchanged. With no match bankAccount
		// is cleared.
		if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
			for (BankCardInfo bankCardInfo : bankCardInfoList) {
				if (bankCardInfo.getStatus() == 1) {
					bankAccount = bankCardInfo.getAccount();
					return StringUtils.isEmpty(bankAccount)//
							|| bankAccount.length() <= 5//
							? "" + bankAccount//
							: ""
									+ StringUtils.parseHint(
											bankCardInfo.getAccount(), 4,
											bankCardInfo.getAccount()
													.length() - 5);
				}
			}
		}
		bankAccount = "";
		return "点击绑定银行卡";
	}

	/**
	 * 手续费计算：提现金额小于临界值时收取最低手续费；否则为最低手续费加上超出临界值部分乘以提现费率；
	 * 手续费不超过提现金额乘以最高费率
	 */
	private void calculateFee() {
		// Non-numeric or empty text skips parsing and shows a zero fee.
		if (NumberUtils.isNumber(mAmountEdt.getText().toString())) {
			double amount = Double.parseDouble(mAmountEdt.getText().toString());
			double feeAmount = 0;
			double maxFeeAmount = 0;
			// Rates are percentages, hence 1e-2. Example: point 1000, min 2, rate 0.5, max rate 1.
			// Amount 3000 gives 2 + 2000*0.5/100 = 12, under the cap of 30. Amount 100 gives 2,
			// which the cap of 1 cuts to 1.
			maxFeeAmount = withdrawMaxRate * amount * 1e-2;//最高手续费，为提现金额乘以最大提现比例
			if (amount < withdrawFeePoint) {
					feeAmount = withdrawFeeMin;//提现额度小于临界值，收取最低手续费
			} else {
				feeAmount = withdrawFeeMin+(amount-withdrawFeePoint) * withdrawFeeRate * 1e-2;//提现额度大于等于临界值，超出部分按提现费率计算
			}
			if(feeAmount>maxFeeAmount){
				feeAmount=maxFeeAmount;
			}

			mFeeTxt.setText("手续费 " + StringUtils.formatDouble(feeAmount) + "元");
		} else {
			mFeeTxt.setText("手续费 0.0元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_deposit_btn:
			// 提现申请
			WebDataManager.withDrawDespoit(this, mAmountEdt.getText()
					.toString(), bankAccount);
			break;
		case R.id.select_bank_card_layout:
			if (isBindBankCard) {
				showBinkCardList();
			} else {
				// Without a bound card the row leads to card binding instead of the picker.
				UiManager.switcher(this, BankCardActivity.class, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Labels are "bank(masked account)" using the same mask rule as findDefaultCard. If two cards
	 * produce the same label, the list keeps both, but the map keeps only the later card's
	 * account.
	 */
	private void setWheelData() {
		wheelDataList = new ArrayList<String>();
		map = new HashMap<String, String>();
		for (int i = 0; i < bankCardInfoList.size(); i++) {
			BankCardInfo bankCardInfo = bankCardInfoList.get(i);
			if (StringUtils.isEmpty(bankCardInfo.getAccount())
					|| bankCardInfo.getAccount().length() <= 5) {
				wheelDataList.add(bankCardInfo.getBankName() + "("
						+ bankCardInfo.getAccount() + ")");
				map.put(bankCardInfo.getBankName() + "("
						+ bankCardInfo.getAccount() + ")",
						bankCardInfo.getAccount());
			} else {
				wheelDataList.add(bankCardInfo.getBankName()
						+ "("
						+ StringUtils.parseHint(bankCardInfo.getAccount(), 4,
								bankCardInfo.getAccount().length() - 5) + ")");
				map.put(bankCardInfo.getBankName()
						+ "("
						+ StringUtils.parseHint(bankCardInfo.getAccount(), 4,
								bankCardInfo.getAccount().length() - 5) + ")",
						bankCardInfo.getAccount());
			}
		}
	}

	private void showBinkCardList() {
		setWheelData();
		// The first label is passed as the initially selected entry.
		if (!StringUtils.isEmpty(wheelDataList.get(0))) {
			dialog = new BankWheelDialog(this, wheelDataList,
					wheelDataList.get(0));
			dialog.show();
			dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
				@Override
				public void onClick(String value) {
					// Turns the chosen label back into the full account, then re-masks it for
					// display.
					bankAccount = map.get(value);
					if (!StringUtils.isEmpty(bankAccount)
							&& bankAccount.length() > 5) {
						mBankAccountTxt.setText(""
								+ StringUtils.parseHint(bankAccount, 4,
										bankAccount.length() - 5));
					} else {
						mBankAccountTxt.setText("" + bankAccount);
					}

				}
			});
		}
	}

}
