/*
 * An Android screen that shows the signed-in user's account security status and starts each setup
 * flow from its rows. Every onResume fetches the status with OPT 261, parses it into a
 * SecurityInfo and calls updateView, which fills the texts and copies the flags into fields.
 * onClick dispatches on the view id and reads that stored info and those flags, so a click before
 * the first response sees a null info and false flags. Most trade-password and protocol actions go
 * through signProtocol, which either opens the returned HTML in WebViewActivity or shows the
 * server message and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.reality.RealNameActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全中心
 * 
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Last response that parsed successfully; it stays null until the first response, which is why
	 * several click branches check it before reading.
	 */
	private SecurityInfo securityInfo;
	RelativeLayout binding_bank_card_layout;
	RelativeLayout quickpayment_layout;
	TextView quickpayment_txt;
	RelativeLayout electronicSignatureLayout;
	TextView electronicSignatureTv;
	/**
	 * These flags and kftAccount are copied from securityInfo in updateView and start as false or
	 * null, so a click before loading takes the "not done yet" branch, e.g. the bank card row on a
	 * non-FUYOU platform starts the set-trade-password flow.
	 */
	boolean isEleSign;
	boolean isPwd;
	boolean isGrant;
	boolean isSign;
	private String kftAccount;
	TextView fastBindingsTv;
	RelativeLayout tradeSetLayout;
	RelativeLayout tradeModifyLayout;
	TextView signTv;
	TextView settingTv;
	TextView checkTv;
	TextView resetTv;
	TextView modifyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_security_center);
		setupView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the status every time the screen
		// returns to the front, including after the flows it opens.
		loadingSecurityInfo();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt(R.string.security_center);
		find(R.id.open_account_layout).setOnClickListener(this);
		find(R.id.certification_layout).setOnClickListener(this);
		find(R.id.email_layout).setOnClickListener(this);
		find(R.id.binding_bank_card_layout).setOnClickListener(this);
		find(R.id.modify_login_pwd_layout).setOnClickListener(this);
		find(R.id.risk_assessment_layout).setOnClickListener(this);
		signTv = find(R.id.signTv);
		tradeSetLayout = find(R.id.tradeSetLayout);
		tradeModifyLayout = find(R.id.tradeModifyLayout);
		settingTv = find(R.id.settingTv);
		checkTv = find(R.id.checkTv);
		resetTv = find(R.id.resetTv);
		modifyTv = find(R.id.modifyTv);
		quickpayment_txt = find(R.id.quickpayment_txt);
		quickpayment_layout = find(R.id.quickpayment_layout);
		fastBindingsTv = find(R.id.fastBindingsTv);
		electronicSignatureLayout = find(R.id.electronicSignatureLayout);
		electronicSignatureTv = find(R.id.electronicSignatureTv);
		binding_bank_card_layout = find(R.id.binding_bank_card_layout);
		// The bank card row is visible only when the user type is empty or "0"; any other value
		// hides it.
		if (StringUtils.isEmpty(BaseApplication.getInstance().getUserType()) || BaseApplication.getInstance().getUserType().equals("0")) {
			binding_bank_card_layout.setVisibility(View.VISIBLE);
		} else {
			binding_bank_card_layout.setVisibility(View.GONE);
		}
		modifyTv.setOnClickListener(this);
		resetTv.setOnClickListener(this);
		checkTv.setOnClickListener(this);
		settingTv.setOnClickListener(this);
		signTv.setOnClickListener(this);
		quickpayment_layout.setOnClickListener(this);
		electronicSignatureLayout.setOnClickListener(this);
	}

	/**
	 * 加载安全信息数据
	 */
	private void loadingSecurityInfo() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getSignedUserId());
		// OPT selects the server operation; the response is expected to map onto SecurityInfo
		// fields.
		map.put("OPT", "261");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// If the response does not parse into a SecurityInfo, the view and the info keep
				// their previous content.
				SecurityInfo info = FastJsonUtils.getBean(obj.toString(), SecurityInfo.class);
				if (info != null) {
					securityInfo = info;
					updateView();
				}
			}
		}, null);
	}

	/**
	 * 更新UI
	 */
	private void updateView() {
		// Each empty field shows a placeholder string and keeps its arrow visible, while a filled
		// field shows its value and hides the arrow; onClick acts on these rows only in the empty
		// case.
		String account = securityInfo.getPaymentAccount();
		String realityName = securityInfo.getRealityName();
		String mobile = securityInfo.getMobile();
		String email = securityInfo.getEmail();
		String card = securityInfo.getCard();
		setText(R.id.open_account_txt, !StringUtils.isEmpty(account) ? account : rs.getString(R.string.no_open_account));
		setText(R.id.reality_name_txt, !StringUtils.isEmpty(realityName) ? realityName : rs.getString(R.string.no_authenticated));
		setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
		setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
		// The card value is shown as a count with the suffix "张", e.g. "2" becomes "2张".
		setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));
		find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(account) ? View.GONE : View.VISIBLE);
		find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
		find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
		find(R.id.email_arrow).setVisibility(!StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);

		// Without a risk result the row reads "去评估", and only then does a click open
		// RiskRatingActivity.
		setText(R.id.risk_assessment_txt, securityInfo.getRisk()!=null?securityInfo.getRisk().getRisk_level_name():"去评估");

		isPwd = securityInfo.isPwd();
		isGrant = securityInfo.isGrant();
		isSign = securityInfo.isSign();
		kftAccount = securityInfo.getKftAccount();
		isEleSign = securityInfo.isEleSign();
		// Disabling the layout once the step is done keeps it from receiving clicks, so onClick is
		// not reached for a completed electronic signature or quick payment.
		if (!isEleSign) {
			electronicSignatureTv.setText("认证");
			electronicSignatureLayout.setEnabled(true);
		} else {
			electronicSignatureTv.setText("已认证");
			electronicSignatureLayout.setEnabled(false);
		}
		if (!isSign) {
			signTv.setText("签署");
		} else {
			signTv.setText("取消");
		}
		// The set-trade-password row is shown only while no trade password exists.
		if (!isPwd) {
			tradeSetLayout.setVisibility(View.VISIBLE);
		} else {
			tradeSetLayout.setVisibility(View.GONE);
		}
		if (!isGrant) {
			quickpayment_txt.setText("开通");
			quickpayment_layout.setEnabled(true);
		} else {
			quickpayment_txt.setText("已开通");
			quickpayment_layout.setEnabled(false);
		}
		// An empty account leaves whatever text the view already had.
		if (!StringUtils.isEmpty(kftAccount)) {
			fastBindingsTv.setText(kftAccount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_account_layout:
			// Nothing happens until security info has loaded.
			if (securityInfo == null)
				break;
			if (StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
				WebDataManager.openPaymentAccount(this);
			} else {
				T.showToast(context, rs.getString(R.string.has_open_account));
			}
			break;
		case R.id.certification_layout:
			if (securityInfo != null && StringUtils.isEmpty(securityInfo.getRealityName())) {
				UiManager.switcher(context, RealNameActivity.class);
			}
			break;
		case R.id.checkTv:
			// signProtocol takes the OPT code, a title resource and a typeCode used as the request
			// code; OPT and typeCode are separate values, e.g. settingTv sends OPT "264" with
			// typeCode 635.
			signProtocol("636", R.string.check_trade_pwd, 636);

			break;
		case R.id.settingTv:
			signProtocol("264", R.string.set_trade_pwd, 635);
			break;
		case R.id.binding_bank_card_layout:
			// On the FUYOU platform a bank card requires real-name authentication first; on other
			// platforms it requires a trade password first.
			if (ServiceConfig.platform.equals(ServiceConfig.PayPlatform.FUYOU)) {
				if (securityInfo == null)
					break;
				if (StringUtils.isEmpty(securityInfo.getRealityName()))
					UiManager.switcher(context, RealNameActivity.class);
				else
					UiManager.switcher(SecurityCenterActivity.this, BankCardActivity.class);
			} else {
				if (!isPwd) {
					signProtocol("264", R.string.set_trade_pwd, 635);
				} else {
					UiManager.switcher(SecurityCenterActivity.this, BankCardActivity.class);
				}
			}

			break;
		case R.id.quickpayment_layout:
			// Reached only while quick payment is not granted, since updateView disables this
			// layout afterwards.
			UiManager.switcher(context, QuickPaymentProtolActivity.class);
			break;
		case R.id.signTv:

			// The same button signs (OPT "265", typeCode 633) or cancels (OPT "634", typeCode 634)
			// depending on the loaded isSign flag.
			if (!isSign) {
				signProtocol("265", R.string.sign_protocol, 633);
			} else {
				signProtocol("634", R.string.cancel_protocol, 634);
			}
			break;
		case R.id.electronicSignatureLayout:
			electronicSignature("270", R.string.electronic_ignature, 269);
			break;
		case R.id.email_layout:
			if (securityInfo != null && StringUtils.isEmpty(securityInfo.getEmail())) {
				UiManager.switcher(SecurityCenterActivity.this, BindingEmailActivity.class);
			}
			break;
		case R.id.risk_assessment_layout:
			if (securityInfo != null && securityInfo.getRisk()==null) {
				UiManager.switcher(context, RiskRatingActivity.class);
			}
			break;
		case R.id.modify_login_pwd_layout:
			UiManager.switcher(SecurityCenterActivity.this, ModifyPwdActivity.class);
			break;
		case R.id.resetTv:
			signProtocol("638", R.string.restset_trade_pwd, 638);

			break;
		case R.id.modifyTv:
			signProtocol("637", R.string.modify_trade_pwd, 637);

			break;
		}

	}

	/**
	 * 电子签名
	 */
	private void electronicSignature(String OPT, final int title, final int typeCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceType", "2");
		map.put("userId", app.getSignedUserId());
		map.put("OPT", OPT);

		NetWorkUtil.volleyHttpGetOnlyOneNoButton(SecurityCenterActivity.this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				T.showShort(context, obj.optString("msg"));
				loadingSecurityInfo();
			}
		}, null);
	}

	/**
	 * 签署协议预处理
	 */
	private void signProtocol(String OPT, final int title, final int typeCode) {
		// Both deviceType "2" and the signed user id go with every protocol request; only OPT
		// varies per action.
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceType", "2");
		map.put("userId", app.getSignedUserId());
		map.put("OPT", OPT);

		NetWorkUtil.volleyHttpGet(SecurityCenterActivity.this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// A non-empty "html" opens WebViewActivity with the HTML, the title resource id
				// and the typeCode, which is also passed as the last switcher argument; otherwise
				// the server's "msg" is shown and finish is called on context.
				String html = obj.optString("html");
				if (!StringUtils.isEmpty(html)) {
					Map<String, Object> htmlMap = new HashMap<String, Object>();
					htmlMap.put("html", obj.optString("html"));
					htmlMap.put("title", title);
					htmlMap.put("typeCode", typeCode);
					UiManager.switcher(SecurityCenterActivity.this.context, htmlMap, WebViewActivity.class, typeCode);
				} else {
					T.showShort(context, obj.optString("msg"));
					context.finish();
				}
			}
		}, null);
	}
}
