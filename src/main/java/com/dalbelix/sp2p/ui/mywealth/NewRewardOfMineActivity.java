/*
 * Four entry rows lead to two list screens. The red packet and coupon rows open
 * MyRedPacketListActivity, and the CPS and wealth circle rows open CPSOfMineActivity. A boolean
 * extra tells the shared screen which of its two modes the tapped row stands for.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的奖励: red packets, rate coupons, CPS promotion and the wealth circle.
 */
public class NewRewardOfMineActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_reward_of_mine;
    }

    @Override
    protected void initView() {
        // The base setup runs before the title bar and the rows are configured here.
        super.initView();
        titleManager.setTitleTxt(R.string.my_reward);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        find(R.id.red_packet_layout).setOnClickListener(this);
        find(R.id.coupon_layout).setOnClickListener(this);
        find(R.id.cps_layout).setOnClickListener(this);
        find(R.id.wealth_circle_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<>();
        // Ids other than the four rows fall through, and nothing opens.
        switch (v.getId()) {
            case R.id.red_packet_layout:
            case R.id.coupon_layout:
                // True for the red packet row, false for the coupon row.
                map.put("isRedPacket", v.getId() == R.id.red_packet_layout);
                UiManager.switcher(context, map, MyRedPacketListActivity.class);
                break;
            case R.id.cps_layout:
            case R.id.wealth_circle_layout:
                // True for the CPS row, false for the wealth circle row.
                map.put("isCPS", v.getId() == R.id.cps_layout);
                UiManager.switcher(context, map, CPSOfMineActivity.class);
                break;
        }
    }
}
