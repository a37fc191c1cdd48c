/*
 * Builds the "more" screen: version label, customer hotline, menu entries and a logout row shown
 * only while a signed user id exists. Each view creation loads the hotline unless it is already
 * cached, and runs a version request that only toggles a new-version marker. Tapping check-version
 * repeats that request. When the server is newer, it runs the same storage and install-permission
 * chain as the main screen, always passing true as the dialog flag; otherwise it shows an
 * up-to-date message and opens a result screen. companyInfo and isDataLoaded are fields, so they
 * outlive a recreated view for as long as the fragment instance lives.
 */
package com.dalbelix.sp2p.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.CompanyInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.integralmall.AppStoreActivity;
import com.dalbelix.sp2p.ui.mywealth.BenefitGuaranteeActivity;
import com.dalbelix.sp2p.ui.mywealth.CheckVersionResultActivity;
import com.dalbelix.sp2p.utils.AppUtils;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.view = inflater.inflate(R.layout.activity_main_more, container, false);
		setupView();
		// Once the hotline has loaded, a recreated view takes the number from the cached
		// companyInfo instead of requesting it again.
		if(!isDataLoaded){
			hotLine();
		}else{
			mCompanyTelTxt.setText(companyInfo.getCompanyTel());
		}
		// Runs on every view creation so the marker reflects the server's current version.
		upgradeInit();
		return view;
	}

	private void upgradeInit() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "423");
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				String version = obj.optString("version");
				apkPath = obj.optString("apk_path");
				String versionName = AppUtils.getVersionName(ac);
				versionName = versionName.replace(".", "");
				int serviceNumber = Integer.parseInt(version.replace(".", ""));
				// Same dot-stripping comparison as upgrade, e.g. local "1.4" is 14 and server
				// "1.5" is 15, so the marker image appears and the text is cleared.
				if(serviceNumber > Integer.parseInt(versionName)){
					check_version_txt.setText("");
					check_version_img.setVisibility(View.VISIBLE);
				}else{
					check_version_txt.setText("当前已是最新版本");
					check_version_img.setVisibility(View.GONE);
				}
				
			}
		}, null);
	}
	private void setupView() {
		((TextView) find(R.id.version_txt, view)).setText("V"+AppUtils.getVersionName(getActivity()));
		/**
		 * 初始化标题
		 */
		TitleManager titleManager = new TitleManager(view);
		titleManager.setTitleTxt(R.string.main_tab_my_more);
		// Every id in rIds shares this fragment as click listener; onClick dispatches on the view
		// id.
		for(int rId : rIds) {
			find(rId, view).setOnClickListener(this);
		}
		mCompanyTelTxt = find(R.id.customer_service_hotline_txt, view);
		mCompanyTelTxt.setOnClickListener(this);
		find(R.id.membership_welfare_layout,view).setOnClickListener(this);
		find(R.id.check_version_layout,view).setOnClickListener(this);
		check_version_txt = find(R.id.check_version_txt, view);
		lyLogout = find(R.id.log_out_layout, view);
		check_version_img = find(R.id.check_version_img, view);
		find(R.id.benefit_guarantee_layout, view).setOnClickListener(this);
		// The logout row is visible only when the signed user id is non-empty.
		lyLogout.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getSignedUserId())
				? View.GONE : View.VISIBLE);
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * Recomputes logout visibility after a user change is posted, using the same rule as
	 * setupView.
	 */
	public void onEventMainThread(BusUser user) {
		lyLogout.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getSignedUserId())
				? View.GONE : View.VISIBLE);
	}

	private static final int[] rIds = {R.id.about_us_layout,
		R.id.customer_service_hotline_txt,
		R.id.log_out_layout,
		R.id.integral_mall_layout
		};
	/**
	 * 客服电话
	 */
	private TextView mCompanyTelTxt;	
	/**
	 * 数据是否加载完毕
	 */
	private boolean isDataLoaded;
	/**
	 * 客服电话对象
	 */
	private CompanyInfo companyInfo;

	private RelativeLayout lyLogout;

	private View view;
	ImageView check_version_img;
	TextView check_version_txt;
	private String apkPath;
	/**
	 * 关于我们
	 */
	private void aboutUs() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "411");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// The response HTML and the title resource id are handed to WebViewActivity
				// through this map.
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("html", obj.optString("html"));
				map.put("title", R.string.about_us);
				UiManager.switcher(getActivity(), map, WebViewActivity.class);
			}
		}, null);
	}


	private void hotLine() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "421");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// The whole response is parsed into CompanyInfo, and the shown number comes from
				// getCompanyTel.
				companyInfo = FastJsonUtils.getBean(obj.toString(), CompanyInfo.class);
				mCompanyTelTxt.setText(companyInfo.getCompanyTel());
				isDataLoaded = true;

			}
		}, null);
	}

	/**
	 * 调用拨号功能
	 */
	public void dialPhoneNumber(String phone_number){
		// ACTION_DIAL only opens the dialer with the number filled in; the resolveActivity check
		// skips the call when no app can handle it.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone_number));
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) 
			startActivity(intent); 
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> map;
		switch (v.getId()) {
		case R.id.integral_mall_layout:
			UiManager.switcher(ac, AppStoreActivity.class);
			break;
		case R.id.about_us_layout://关于我们
			aboutUs();
			break;
		case R.id.membership_welfare_layout://会员福利
			map = new HashMap<>();
			map.put("title",R.string.membership_welfare);
			map.put("html","http://vip.lender.example/");
			UiManager.switcher(ac,map , WebViewActivity.class);
			break;
		case R.id.benefit_guarantee_layout:
			UiManager.switcher(ac, BenefitGuaranteeActivity.class);
			break;
		case R.id.customer_service_hotline_txt://客服热线
			// The text is empty until the hotline response arrives, so tapping before then does
			// nothing.
			if(!StringUtils.isEmpty(mCompanyTelTxt.getText().toString())){
				dialPhoneNumber(mCompanyTelTxt.getText().toString());
			}
			break;
		case R.id.check_version_layout:
			upgrade();
			break;
		case R.id.log_out_layout://退出
			DialogManager.logoutDialog(getActivity());
			break;
		default:
			break;
		}

	}


	private void upgrade() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "423");
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				String version = obj.optString("version");
				apkPath = obj.optString("apk_path");
				String versionName = AppUtils.getVersionName(ac);
				versionName = versionName.replace(".", "");
				int serviceNumber = Integer.parseInt(version.replace(".", ""));
				if(serviceNumber > Integer.parseInt(versionName)){
					if (ContextCompat.checkSelfPermission(ac,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// The fragment's own requestPermissions sends the result to this
						// fragment's onRequestPermissionsResult under 201.
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
					}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (!ac.getPackageManager().canRequestPackageInstalls()) {
							DialogManager.showDialog(ac,"版本更新安装应用需要打开未知来源权限，请前往设置查看并开启权限", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
										startInstallPermissionSettingActivity();
								}
							});
						} else {
							// Unlike the main screen, the flag is fixed at true here rather than
							// taken from the response.
							DialogManager.updateDialog(ac, true, apkPath);
						}
					} else {
						DialogManager.updateDialog(ac, true, apkPath);
					}
				}else{
					// The up-to-date case sets the text and opens a separate result screen.
					check_version_txt.setText("当前已是最新版本");
					UiManager.switcher(ac, CheckVersionResultActivity.class);
				}
				
			}
		}, null);
	}

	/**
	 * 跳转到设置-允许安装外部应用
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		//注意这个是8.0新API
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		// Started from the fragment, so the return arrives in this fragment's onActivityResult
		// under 10086.
		startActivityForResult(intent, 10086);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Mirrors the main screen: a granted 201 opens the update dialog, and a denial ends the
		// flow.
		if (requestCode == 201) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				DialogManager.updateDialog(ac, true, apkPath);
			}
		}else if(requestCode == 10010) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				DialogManager.updateDialog(ac, true, apkPath);
			}else{
				//引导用户去设置页面开启此权限
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
				startActivityForResult(intent, 10086);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; returning from settings always reopens the update dialog with
		// the saved apkPath.
		if (requestCode == 10086) {
			DialogManager.updateDialog(ac, true, apkPath);
		}
	}
}
