/*
 * Opens a chooser screen for a red packet or, when isRedPacket is false, a rate coupon. The title
 * follows that flag, and the right-hand "cancel" just closes the screen. The caller's extras
 * (investEntity, inputAmount, selectRedId, isRedPacket) are copied into a bundle with select_mode
 * set to true. That bundle configures the ChooseRedPacketListFragment placed into R.id.fragment1.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BidInvestEntity;
import com.dalbelix.sp2p.manager.TitleManager;

/**
 * 使用红包
 */
public class ChooseRedPackeActivity extends BaseActivity {
	
	ChooseRedPacketListFragment myRedPacketListFragment;
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
    BidInvestEntity entity;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_choose_redpacket;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getBooleanExtra("isRedPacket", false)) {
			titleManager.setTitleTxt("使用红包");
		} else {
			titleManager.setTitleTxt("使用加息券");
		}
		titleManager.setRightTxt("取消");
		titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				context.finish();
			}
		});
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
        entity = (BidInvestEntity) getIntent().getSerializableExtra("investEntity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("investEntity", entity);
		bundle.putBoolean("select_mode", true);
        // A missing inputAmount is passed on as 0.
        bundle.putDouble("inputAmount", getIntent().getDoubleExtra("inputAmount", 0));
		bundle.putString("selectRedId",getIntent().getStringExtra("selectRedId"));
		bundle.putBoolean("isRedPacket", getIntent().getBooleanExtra("isRedPacket", false));
		myRedPacketListFragment = ChooseRedPacketListFragment.getInstance(bundle);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment1, myRedPacketListFragment);
		fragmentTransaction.commit();
	}
	
	
}
