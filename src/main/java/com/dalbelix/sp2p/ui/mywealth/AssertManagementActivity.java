/*
 * Shows four asset lists in a ViewPager under a PagerSlidingTabStrip, titled from the
 * asset_management_tabs string array. The adapter builds a new fragment for each position. The tab
 * strip is bound last, so it reads the titles and the count from an adapter that is already set.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.gxz.PagerSlidingTabStrip;

/**
 * 资产管理: my investments, my loans, my transfers and institutional loans, one tab each.
 */
public class AssertManagementActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_assert_management;
    }

    @Override
    protected void initView() {
        titleManager.setTitleTxt(R.string.asset_management);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        final String[] tabs = getResources().getStringArray(R.array.asset_management_tabs);
        ViewPager pager = find(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 map to fixed fragments and every higher position falls to
                // InstitutionalFragment, so an array longer than four entries repeats that tab.
                switch (position) {
                    case 0:
                        return new MyInvestFragment();
                    case 1:
                        return new MyLoanFragment();
                    case 2:
                        return new TransferOfMineFragment();
                    default:
                        return new InstitutionalFragment();
                }
            }

            @Override
            public int getCount() {
                // The page count comes from the array, so the titles and the switch above must
                // stay in the same order.
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // A limit of 3 keeps all four pages' views alive once loaded, so swiping back does not
        // rebuild a tab.
        pager.setOffscreenPageLimit(3);
        ((PagerSlidingTabStrip) find(R.id.tabs)).setViewPager(pager);
    }
}
