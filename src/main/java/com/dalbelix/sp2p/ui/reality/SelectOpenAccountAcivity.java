/*
 * Lets the user choose between a personal and an enterprise account. The personal button hands off
 * to WebDataManager.personOpenPaymentAccount. The enterprise button opens
 * EnterpriseRealNameActivity with isFromRegister true. This screen closes when a returning
 * activity reports result code 1, which it passes on to its own caller, or when a BusOpenAccount
 * event arrives on the main thread.
 */
package com.dalbelix.sp2p.ui.reality;

import android.content.Intent;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择开户类型：个人或企业
 */
public class SelectOpenAccountAcivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_open_account;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        // The caller may supply a title resource; fund_custod is used otherwise.
        titleManager.setTitleTxt(getIntent().getIntExtra("title", R.string.fund_custod));
        find(R.id.person_open_btn).setOnClickListener(this);
        find(R.id.enterprise_open_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than person_open_btn takes the enterprise branch.
        if (v.getId() == R.id.person_open_btn) {
            WebDataManager.personOpenPaymentAccount(this);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("isFromRegister", true);
            UiManager.switcher(context, map, EnterpriseRealNameActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is forwarded; other results leave this screen open.
        if (resultCode == 1) {
            setResult(1, new Intent());
            finish();
        }
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * The event's content is not read; its arrival alone closes the screen.
     */
    public void onEventMainThread(BusOpenAccount busOpenAccount) {
        finish();
    }
}
