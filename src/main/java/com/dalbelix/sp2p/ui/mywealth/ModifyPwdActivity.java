/*
 * Changes the signed-in user's password from a form whose Save button in the title bar calls
 * modifyPwd. The new password must match its confirmation and be 6 to 15 characters after
 * trimming, and both old and new passwords are 3DES-encrypted before they are sent. The response
 * handler stores the encrypted new password in preferences, shows the server message and closes
 * the screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_modify_pwd);
		setupView();
	}

	private void setupView() {
		// 设置顶部标题
		titleManager.setLeftLayout(R.string.cancel, R.drawable.back);
		titleManager.setTitleTxt(R.string.setting);
		titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {

			@Override
			public void rightOnListener() {
				modifyPwd();
			}
		});
	}

	/** 修改密码 */
	private void modifyPwd() {
		LoginManager.isLogin(this);
		// 获取旧密码
		String oldPwd = ((EditText) find(R.id.old_pwd_edt)).getText().toString().trim();
		// 获取新密码
		String newPwd = ((EditText) find(R.id.new_pwd_edt)).getText().toString().trim();
		String comfimNewPwd = ((EditText) find(R.id.confim_new_pwd)).getText().toString().trim();
		// Compared before the length check, so a mismatch is reported even when both entries are
		// too short.
		if (!newPwd.equals(comfimNewPwd)) {
			T.showToast(context, "两次密码输入不一样");
			return;
		}
		// The bounds are inclusive: 6 and 15 characters pass, while 5 and 16 are rejected.
		if (newPwd.length() < 6 || newPwd.length() > 15) {
			T.showToast(context, "密码长度为6-15位");
			return;
		}
		// 请求参数
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getSignedUserId());
		map.put("oldPassword", Encrypt.encrypt3DES(oldPwd, "YOUR_3DES_KEY"));
		map.put("password", Encrypt.encrypt3DES(newPwd, "YOUR_3DES_KEY"));
		map.put("OPT", "262");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// The encrypted form from the request map is stored, not the typed text.
				SpUtils.put(context, "password", map.get("password"));
				T.showToast(context, obj.optString("msg"));
				context.finish();
			}
		}, null);
	}
}
