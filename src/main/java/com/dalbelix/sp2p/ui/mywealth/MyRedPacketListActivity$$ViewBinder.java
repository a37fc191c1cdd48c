/*
 * Connects MyRedPacketListActivity to its layout for ButterKnife. bind looks up the tabs and pager
 * views by id, fails if either is missing, and casts them into the activity's two fields. unbind
 * clears both fields so the views are not kept.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.gxz.PagerSlidingTabStrip;

public class MyRedPacketListActivity$$ViewBinder<T extends MyRedPacketListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mPager = null;
  }
}
