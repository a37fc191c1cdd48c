/*
 * Shows the invitation coupon rules fetched from the server. initView sets the title and back
 * button, then sendRequest asks for the rule data with OPT 616 and the signed-in user id. The
 * response is parsed with fastjson into CouponRuleInitEnytity, which supplies the text for both
 * views.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.CouponRuleInitEnytity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponRuleActivity extends BaseActivity {

    @Bind(R.id.rule_txt)
    TextView rule_txt;

    @Bind(R.id.more_invested_tv)
    TextView more_invested_tv;

    CouponRuleInitEnytity couponRuleInitEnytity;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_coupon_rule;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setTitleTxt("邀请规则");
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        sendRequest();
    }

    public void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "616");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                couponRuleInitEnytity = JSON.parseObject(obj.toString(), CouponRuleInitEnytity.class);
                // The three numbers are turned into strings with "" + and passed in the order
                // initial_amount, rebate_invest, discount_invest. This is the order in which the
                // format arguments of wealth_rule_one receive them.
                String wealthRule = getString(R.string.wealth_rule_one, "" + couponRuleInitEnytity.getInitial_amount(), "" + couponRuleInitEnytity.getRebate_invest(), "" + couponRuleInitEnytity.getDiscount_invest());
                // Html.fromHtml renders any markup in the formatted text as styling instead of as
                // literal tags.
                rule_txt.setText(Html.fromHtml(wealthRule));
                // The extra-invested amount is formatted by StringUtils.formatDouble and shown
                // with a 元 suffix.
                more_invested_tv.setText(StringUtils.formatDouble(couponRuleInitEnytity.getMore_invested())+"元");
            }
        }, null);
    }
}
