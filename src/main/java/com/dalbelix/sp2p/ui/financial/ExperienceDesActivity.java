/*
 * Fetches an experience bid's details with OPT 305 and the expBidId extra. It shows the returned
 * description, and the server's title replaces the static title once the response arrives.
 */
package com.dalbelix.sp2p.ui.financial;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新手标项目详情 (expBidId).
 */
public class ExperienceDesActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_experience_des;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.invest_exp_details);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "305");
        map.put("expBidId", getIntent().getStringExtra("expBidId"));
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // optString returns "" for a missing key, so an absent title blanks the header.
                titleManager.setTitleTxt(obj.optString("title"));
                setText(R.id.exp_des_txt, obj.optString("description"));
            }
        }, null);
    }
}
