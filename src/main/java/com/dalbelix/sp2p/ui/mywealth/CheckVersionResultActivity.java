/*
 * Shows a fixed update-check layout with a back control in the title bar; the title is set after
 * super.onCreate so the base activity's setup runs first.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 软件检查更新
 *
 */
public class CheckVersionResultActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_check_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("检查更新");
    }
}
