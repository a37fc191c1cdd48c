/*
 * Shows a paged list screen whose title and content depend on the boolean isRedPacket intent
 * extra. initView sets the title, loads the tab labels into a shared manager, builds a pager
 * adapter from them, then attaches the tab strip to the pager. That order matters because each
 * step reads what the previous step set.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RedPacketViewPagerAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.ViewPagerFragmentManager;
import com.gxz.PagerSlidingTabStrip;

public class MyRedPacketListActivity extends BaseActivity {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.pager)
    ViewPager mPager;
    /**
     * Static, so the tab labels it holds are shared by every instance of this screen.
     */
    private static ViewPagerFragmentManager manager = new ViewPagerFragmentManager();
    private FragmentPagerAdapter adapter;
    boolean isRedPacket;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_my_redpacket_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        isRedPacket = getIntent().getBooleanExtra("isRedPacket", false);
        if (isRedPacket) {
            titleManager.setTitleTxt("我的红包");
        } else {
            titleManager.setTitleTxt("我的加息券");
        }
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        initData();
        initAdapter();
        setIndicator();
    }

    private void initAdapter() {
        adapter = new RedPacketViewPagerAdapter(getSupportFragmentManager(), manager.getCONTENT(), context ,isRedPacket);
        mPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so switching tabs does not rebuild
        // fragments, which request their data when their view is created.
        mPager.setOffscreenPageLimit(3);
    }
    private void initData() {
        manager.setCONTENT(getResources().getStringArray(R.array.redpacket_general_type));
    }

    private void setIndicator() {
        mPagerSlidingTabStrip.setViewPager(mPager);
    }
}
