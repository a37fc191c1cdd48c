/*
 * Shows a company member's details for editing and sends the edited values back. onCreate sets up
 * the title bar, wires the two selector rows and requests the current details with OPT 257. The
 * response fills the eleven text fields, stores the two option lists and their codes, and labels
 * the selector rows. Tapping a row opens a wheel dialog over the matching list, and a choice
 * updates the row label and the code kept in user_register_amt or user_scale. The Save button
 * sends those codes plus the current text of every field with OPT 256, and closes the activity
 * when the response arrives.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.entites.MemberDetailsInfo;
import com.dalbelix.sp2p.entites.MemberPageInfo;
import com.dalbelix.sp2p.entites.UserInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.MemberWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业这修改信息页面
 */
public class CompanyMemberInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These values double as indexes into views: 0 is the register-amount row and 1 is the scale
	 * row, and showWheelData writes the chosen text to views[type].
	 */
	private static final int REGISTER_AMT = 0;
	private static final int SCALE = 1;

	/**
	 * The two tappable rows. onClick opens the register-amount wheel for education_layout and the
	 * scale wheel for marital_status_layout.
	 */
	private static final int[] layoutIds = { R.id.education_layout,
			R.id.marital_status_layout };

	@Bind(R.id.tel_txt)
	EditText tel_txt;

	@Bind(R.id.license_no_txt)
	EditText license_no_txt;

	@Bind(R.id.org_code_txt)
	EditText org_code_txt;

	@Bind(R.id.tax_no_txt)
	EditText tax_no_txt;

	@Bind(R.id.start_time_txt)
	EditText start_time_txt;

	@Bind(R.id.bank_name_txt)
	EditText bank_name_txt;

	@Bind(R.id.bank_province_txt)
	EditText bank_province_txt;

	@Bind(R.id.enterprise_acc_txt)
	EditText enterprise_acc_txt;

	@Bind(R.id.enterprise_no_txt)
	EditText enterprise_no_txt;

	@Bind(R.id.legal_name_txt)
	EditText legal_name_txt;

	@Bind(R.id.legal_no_txt)
	EditText legal_no_txt;

	private UserInfo userInfo;

	/**
	 * Replaced by a new dialog on every showWheelData call.
	 */
	private MemberWheelDialog dialog;
	private TextView[] views;
	/**
	 * This order must follow REGISTER_AMT and SCALE, because setupView fills views in this order
	 * and both the load callback and the wheel write by those indexes.
	 */
	private int[] viewIds = { R.id.education_txt, R.id.marital_status_txt };
	private List<MemberDataInfo> registerAmts;
	private List<MemberDataInfo> scales;
	private MemberDetailsInfo memberDetailsInfo;

	/**
	 * Codes that saveData sends. They stay at 0 until the load response sets them, so a save
	 * before that sends both as 0, and they change when a wheel item is picked.
	 */
	private int user_register_amt;
	private int user_scale;

	private List<List<MemberPageInfo>> childArray;
	private List<String> groupArray;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_wealth_company_member_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth,
				R.drawable.back);
		titleManager.setTitleTxt("企业信息");
		// The right-hand Save button is the only path to saveData.
		titleManager.setRightLayout(R.string.save, 0,
				new TitleManager.RightLayoutListener() {
					@Override
					public void rightOnListener() {
						saveData();
					}
				});
		for (int rId : layoutIds)
			find(rId).setOnClickListener(this);
		views = new TextView[viewIds.length];
		for (int i = 0; i < viewIds.length; i++) {
			views[i] = find(viewIds[i]);
		}
		loadingData();
	}

	private void loadingData() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "257");
		map.put("userId", app.getSignedUserId());
		NetWorkUtil.volleyHttpGet(context, map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						// A null parse ends the callback early and leaves the fields, lists and
						// codes untouched, so onClick keeps returning at once.
						memberDetailsInfo = FastJsonUtils.getBean(obj.toString(),
								MemberDetailsInfo.class);
						if (memberDetailsInfo == null)
							return;
						registerAmts = memberDetailsInfo.getRegister_amt();
						scales = memberDetailsInfo.getScale();
						userInfo = memberDetailsInfo.getUserInfo();
						// The text fields are filled only when user info came back, but the codes
						// and selector labels below are set either way.
						if(userInfo != null){
							updateView();
						}
						user_register_amt = memberDetailsInfo.getUser_register_amt();
						user_scale = memberDetailsInfo.getUser_scale();
						// Each label shows the text for the server's code, or the select string
						// when StringUtils.isEmpty reports the looked-up text as empty.
						String hintValue = rs.getString(R.string.select);
						String registerAmtText = findValueByCode(
								memberDetailsInfo.getUser_register_amt(), registerAmts);
						String scaleText = findValueByCode(
								memberDetailsInfo.getUser_scale(), scales);
						views[0].setText(StringUtils.isEmpty(registerAmtText) ? hintValue
								: registerAmtText);
						views[1].setText(StringUtils.isEmpty(scaleText) ? hintValue
								: scaleText);

					}
				}, null);

	}

	/**
	 * Copies the loaded details into the text fields. enterprise_no_txt takes line_number from
	 * memberDetailsInfo rather than from userInfo, and legal_name_txt and legal_no_txt take
	 * enterprise_name and enterprise_id_no, the same keys saveData sends them under.
	 */
	private void updateView() {
		tel_txt.setText(userInfo.getTel());
		license_no_txt.setText(userInfo.getLicense_no());
		org_code_txt.setText(userInfo.getOrg_code());
		tax_no_txt.setText(userInfo.getTax_no());
		start_time_txt.setText(userInfo.getStart_time());
		bank_name_txt.setText(userInfo.getBank_name());
		bank_province_txt.setText(userInfo.getBank_province());
		enterprise_acc_txt.setText(userInfo.getEnterprise_acc());
		enterprise_no_txt.setText(memberDetailsInfo.getLine_number());
		legal_name_txt.setText(userInfo.getEnterprise_name());
		legal_no_txt.setText(userInfo.getEnterprise_id_no());

	}

	/**
	 * Scans in list order and returns the value of the first entry whose code matches and whose
	 * value is non-null, or null when none does. For example, with entries (2, null) then (2,
	 * "B"), code 2 yields "B".
	 */
	private String findValueByCode(int code, List<MemberDataInfo> dataInfos) {
		String valueStr = null;
		for (MemberDataInfo info : dataInfos) {
			if (info.getCode() == code && info.getValue() != null) {
				valueStr = info.getValue();
				break;
			}
		}
		return valueStr;
	}

	/**
	 * Returns the code of the first entry whose value equals the given text, or 0 when none does.
	 * An unmatched choice is therefore saved as code 0, the same as an unset code.
	 */
	private int findCodeByValue(String value, List<MemberDataInfo> dataInfos) {
		int code = 0;
		for (MemberDataInfo info : dataInfos) {
			if (info.getValue().equals(value)) {
				code = info.getCode();
				break;
			}
		}
		return code;
	}

	/**
	 * type is REGISTER_AMT or SCALE. It picks which row shows the chosen text and which code field is
	 * set from it.
	 */
	private void showWheelData(List<MemberDataInfo> datas, String currTxt,
			final int type) {
		// A new dialog opens at currTxt each time, and the earlier reference held in dialog is
		// replaced.
		dialog = new MemberWheelDialog(this, datas, currTxt);
		dialog.show();
		dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
			@Override
			public void onClick(String currTxt) {
				// The chosen text is shown first, then mapped back to a code by matching text. Two
				// entries with the same text both map to the first one's code.
				views[type].setText(currTxt);
				switch (type) {
				case REGISTER_AMT:
					user_register_amt = findCodeByValue(currTxt, registerAmts);
					break;
				case SCALE:
					user_scale = findCodeByValue(currTxt, scales);
					break;
				}
			}
		});
	}

	/**
	 * Reads every field at send time, so unsaved edits go out as typed. The codes are the server's
	 * unless a wheel choice has changed them.
	 */
	private void saveData() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "256");
		map.put("userId", app.getSignedUserId());
		map.put("register_amt", String.valueOf(user_register_amt));
		map.put("scale", String.valueOf(user_scale));
		map.put("tel", tel_txt.getText().toString());
		map.put("license_no", license_no_txt.getText().toString());
		map.put("org_code", org_code_txt.getText().toString());
		map.put("tax_no", tax_no_txt.getText().toString());
		map.put("start_time", start_time_txt.getText().toString());
		map.put("bank_name", bank_name_txt.getText().toString());
		map.put("bank_province", bank_province_txt.getText().toString());
		map.put("enterprise_acc", enterprise_acc_txt.getText().toString());
		map.put("line_number", enterprise_no_txt.getText().toString());
		map.put("enterprise_name", legal_name_txt.getText().toString());
		map.put("enterprise_id_no", legal_no_txt.getText().toString());
		NetWorkUtil.volleyHttpGet(context, map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {
						// Any response handled by this callback closes the screen after passing
						// the msg field to T.showToast, with no check of the result first.
						T.showToast(context, obj.optString("msg"));
						context.finish();
					}
				}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String info = data.getStringExtra("new_contact_info");
			if (info != null) {
				if (requestCode == 0) {
					views[8].setText(info);
				} else {
					views[9].setText(info);
				}
			}
		}
	}

	/**
	 * Keeps a found value, or falls back to the first entry's value when the lookup gave null, so
	 * the wheel always has a starting text. With a null lookup and entries (1, "A"), (2, "B"), it
	 * returns "A".
	 */
	private String setDefaultValue(String defaultVaule,
			List<MemberDataInfo> info) {
		return defaultVaule == null ? info.get(0).getValue() : defaultVaule;
	}

	/**
	 * Does nothing until loadingData has set memberDetailsInfo and both lists. The wheel starts at
	 * the value for the code the server returned, not at a choice made since.
	 */
	@Override
	public void onClick(View v) {
		if (memberDetailsInfo == null)
			return;
		String defaultVaule = "";
		switch (v.getId()) {
		// The education_layout row edits the register amount, and the marital_status_layout row
		// edits the scale.
		case R.id.education_layout:
			defaultVaule = findValueByCode(
					memberDetailsInfo.getUser_register_amt(), registerAmts);
			defaultVaule = setDefaultValue(defaultVaule, registerAmts);
			showWheelData(registerAmts, defaultVaule, CompanyMemberInfoActivity.REGISTER_AMT);
			break;
		case R.id.marital_status_layout:
			defaultVaule = findValueByCode(memberDetailsInfo.getUser_scale(),
					scales);
			defaultVaule = setDefaultValue(defaultVaule, scales);
			showWheelData(scales, defaultVaule, CompanyMemberInfoActivity.SCALE);
			break;
		}

	}
}
