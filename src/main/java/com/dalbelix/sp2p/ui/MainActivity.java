/*
 * Hosts four tab fragments under a RadioGroup and swaps between them by hiding the previous
 * fragment and adding or showing the selected one. On creation it builds the fragments, reuses any
 * that the FragmentManager already holds under the tags "0" to "3", and checks the index tab.
 * Outside debug mode it also asks the server for the current version. If the server version is
 * newer, it checks storage permission and then install-unknown-apps permission before
 * DialogManager.updateDialog runs. The permission and settings screens return through
 * onRequestPermissionsResult and onActivityResult, which read promotionType and apkPath saved from
 * the same response.
 */
package com.dalbelix.sp2p.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.AppUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Indexed by the TAB_ constants; each fragment's transaction tag is its index as a string,
	 * e.g. "2" for TAB_MYWEALTH.
	 */
	private Fragment[] mFragments;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private RadioGroup mTabGroup;
	private int mCurrentTab=TAB_INDEX;
	/**
	 * -1 means no fragment has been shown yet, so the first switch skips the hide step.
	 */
	private int last=-1;//记录上一次选中
	/**
	 * 首页
	 */
	public final static int TAB_INDEX=0x00;
	/**
	 * 理财
	 */
	public final static int TAB_FINANCIAL=0x01;
	/**
	 * 我的财富
	 */
	public final static int TAB_MYWEALTH=0x02;
	/**
	 * 更多
	 */
	public final static int TAB_MORE=0x03;

	/**
	 * Both are filled by the version response so that later permission and settings callbacks can
	 * open the update dialog.
	 */
	private boolean promotionType = false;
	private String apkPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		uiSwitch();
	}

	/**
	 * The tab travels as the "targetTab" extra; onNewIntent reads it when the intent reaches an
	 * existing instance.
	 */
	public static void startMainWithTab(Context context, int targetTab) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("targetTab", targetTab);
		context.startActivity(intent);

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A missing extra falls back to the index tab, and getCheckId maps any unknown value
			// to the index button too.
			int targetTab = intent.getIntExtra("targetTab", TAB_INDEX);
			mTabGroup.check(getCheckId(targetTab));
		}

	}
	private void uiSwitch() {
		this.setupFragment();
		if (!ServiceConfig.isDebugMode())
			upgrade();
	}
	/**
	 * 初始化界面
	 */
	private void setupFragment() {
		fragmentManager=getSupportFragmentManager();
		mFragments= new Fragment[4];
		mFragments[TAB_INDEX]=new IndexFragment();
		mFragments[TAB_FINANCIAL]=new FinanceFragment();
		mFragments[TAB_MYWEALTH]=new MyWealthFragment();
		mFragments[TAB_MORE]=new MoreFragment();
		for (int i = 0; i < 4; i++) {
			// After recreation the manager may already hold fragments under these tags; reusing
			// them keeps the array pointing at the attached instances instead of fresh, unattached
			// ones.
			if (fragmentManager.findFragmentByTag(Integer.toString(i)) != null)
				mFragments[i] = fragmentManager.findFragmentByTag(Integer.toString(i));
			mFragments[i].setRetainInstance(true);
		}
		mTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mTabGroup.setOnCheckedChangeListener(this);    
		RadioButton start = (RadioButton) findViewById(R.id.main_tab_index);
		// The click checks the index button, which fires onCheckedChanged and adds the first
		// fragment.
		start.performClick();		
	}
	/**
	 * 切换Frgament
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_index:
			mCurrentTab=TAB_INDEX;
			break;
		case R.id.main_tab_financial:
			mCurrentTab=TAB_FINANCIAL;
			break;
		case R.id.main_tab_my_wealth:
			// When logged out, re-checking the previous button fires this listener again with the
			// old id; since last equals mCurrentTab then, no transaction runs.
			if(!LoginManager.isLogin(context)){
				group.check(getCheckId(mCurrentTab));
				return;
			}
			mCurrentTab=TAB_MYWEALTH;
			break;
		case R.id.main_tab_more:
			mCurrentTab=TAB_MORE;
			break;
		default:
			break;
		}
		// Re-selecting the current tab does nothing.
		if(last!=mCurrentTab){
			fragmentTransaction=fragmentManager.beginTransaction();
			// The first visit to a tab adds its fragment under its tag; later visits only show it,
			// so its view state is kept.
			if(fragmentManager.findFragmentByTag(Integer.toString(mCurrentTab))==null){
				if(last>=0)
				fragmentTransaction.hide(mFragments[last]);
				fragmentTransaction.add(R.id.fragment1, mFragments[mCurrentTab], Integer.toString(mCurrentTab));
			}else{
				if(last>=0)
				fragmentTransaction.hide(mFragments[last]);
				fragmentTransaction.show(mFragments[mCurrentTab]);
			}
			fragmentTransaction.commit();
			last=mCurrentTab;
		}

	}
	/**
	 * 获取选中的ID
	 */
	private int getCheckId(int tab) {
		int checkId;
		switch (tab) {
		case TAB_FINANCIAL:
			checkId = R.id.main_tab_financial;
			break;
		case TAB_MYWEALTH:
			checkId = R.id.main_tab_my_wealth;
			break;
		case TAB_MORE:
			checkId = R.id.main_tab_more;
			break;
		case TAB_INDEX:
		default:
			checkId = R.id.main_tab_index;
			break;
		}
		return checkId;
	}


	private void upgrade() {
		Map<String, String> map = new HashMap<String, String>();
		// The callback reads "version", "promotionType" and "apk_path" from the response.
		map.put("OPT", "423");
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				String version = obj.optString("version");
				promotionType = obj.optBoolean("promotionType");
				apkPath = obj.optString("apk_path");
				String versionName = AppUtils.getVersionName(context);
				versionName = versionName.replace(".", "");
				// Dots are stripped and the digits compared as integers, e.g. local "2.1.0" gives
				// 210 and server "2.2.0" gives 220, so the update path runs.
				int serviceNumber = Integer.parseInt(version.replace(".", ""));
				if(serviceNumber > Integer.parseInt(versionName)){
					// Storage permission comes first; if it is missing, the flow resumes in
					// onRequestPermissionsResult with request code 201.
					if (ContextCompat.checkSelfPermission(context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
					}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// From Android O, installing an APK needs the unknown-sources permission,
						// so the dialog sends the user to that settings page first.
						if (!getPackageManager().canRequestPackageInstalls()) {
							DialogManager.showDialog(MainActivity.this,"版本更新安装应用需要打开未知来源权限，请前往设置查看并开启权限", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
										startInstallPermissionSettingActivity();
								}
							});
						} else {
							DialogManager.updateDialog(context, promotionType, apkPath);
						}
					} else {
						DialogManager.updateDialog(context, promotionType, apkPath);
					}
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
		// The return lands in onActivityResult under 10086.
		startActivityForResult(intent, 10086);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a granted first result opens the update dialog; a denial ends the flow.
		if (requestCode == 201) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				DialogManager.updateDialog(context, promotionType, apkPath);
			}
		}else if(requestCode==10010){//安装权限
			if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
				DialogManager.updateDialog(context, promotionType, apkPath);
			}else{
				//引导用户去设置页面开启此权限
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
				startActivityForResult(intent, 10086);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so the update dialog opens whenever the settings screen
		// returns.
		if (requestCode == 10086) {
			DialogManager.updateDialog(context, promotionType, apkPath);
		}
	}
}
