/*
 * Hosts the personal and company registration fragments in one container and swaps which one is
 * visible as the tab radio group changes. Both fragments are added once in initView, with the
 * company one hidden, so switching only shows and hides them and each keeps its entered state. The
 * screen moves on to CreateGesturePasswordActivity and finishes in two cases: when a
 * BusOpenAccount event arrives, or when a result with resultCode 1 and non-null data comes back.
 */
package com.dalbelix.sp2p.ui.login;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;

/**
 * 注册：个人 / 企业两个标签页
 */
public class RegisterManagerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Fragment person, company;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_manager;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.register);
        person = new RegisterPersonFragment();
        company = new RegisterCompanyFragment();
        // Both fragments are added up front with the company one hidden, so the person fragment
        // shows first and a later switch never re-creates either one.
        getSupportFragmentManager().beginTransaction().add(R.id.register_container, person)
                .add(R.id.register_container, company).hide(company).commit();
        ((RadioGroup) find(R.id.register_tabs)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the person tab selects the company fragment.
        boolean isPerson = checkedId == R.id.register_person_tab;
        getSupportFragmentManager().beginTransaction().show(isPerson ? person : company)
                .hide(isPerson ? company : person).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; a result without data is ignored even if its code matches.
        if (data != null && resultCode == 1) {
            UiManager.switcher(context, CreateGesturePasswordActivity.class);
            context.finish();
        }
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * This is delivered only because enableEventBus returns true, and it leaves the screen the
     * same way as the result path above.
     */
    public void onEventMainThread(BusOpenAccount busOpenAccount) {
        UiManager.switcher(context, CreateGesturePasswordActivity.class);
        context.finish();
    }
}
