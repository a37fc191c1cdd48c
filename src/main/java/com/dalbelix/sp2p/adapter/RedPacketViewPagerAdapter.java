/*
 * Builds a tabbed pager of red-packet lists: the titles array fixes how many pages exist and their
 * labels, and each page's index is passed on as its list type.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbelix.sp2p.ui.mywealth.MyRedPacketListFragment;

/**
 * One MyRedPacketListFragment page per tab title; the page position is the fragment's type.
 */
public class RedPacketViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private boolean isRedPacket;

    public RedPacketViewPagerAdapter(FragmentManager fm, String[] titles, Context context, boolean isRedPacket) {
        super(fm);
        this.titles = titles;
        this.isRedPacket = isRedPacket;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // page 2 becomes getInstance(2, isRedPacket).
        return MyRedPacketListFragment.getInstance(position, isRedPacket);
    }

    @Override
    public int getCount() {
        // Three titles give pages 0, 1 and 2, so titles must hold one entry per list type.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
