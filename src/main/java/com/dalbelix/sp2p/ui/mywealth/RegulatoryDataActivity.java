/*
 * Shows a static screen from layout_regulatory_data, with a title and a back item in the title
 * bar, and makes no requests.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

public class RegulatoryDataActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_regulatory_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleManager.setTitleTxt("监管数据");
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
    }

}
