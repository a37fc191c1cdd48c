/*
 * Loads the home screen with one OPT 301 request, made on creation and again for each BusBid. The
 * response's optional expBid fills a separate panel, and its records replace the whole bid list
 * with no paging. Taps open the experience bid's detail screen or switch MainActivity to the
 * financial tab.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FinancialAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.ExperienceDetailActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页: the experience bid and the open bids.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {

    private View layout;
    private FinancialAdapter mAdapter;
    /**
     * Set by the latest response and read by onClick; it is null before the first response or when
     * none was returned.
     */
    private HomeBidTransferEntity expBid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_index, container, false);
        new TitleManager(layout).setTitleTxt(R.string.main_tab_index);
        mAdapter = new FinancialAdapter(ac, new ArrayList<FinancialInfo>());
        ((ListView) find(R.id.index_bid_list, layout)).setAdapter(mAdapter);
        find(R.id.index_exp_btn, layout).setOnClickListener(this);
        find(R.id.index_more_txt, layout).setOnClickListener(this);
        sendRequest();
        return layout;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    public void onEventMainThread(BusBid busBid) {
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "301");
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                JSONObject exp = obj.optJSONObject("expBid");
                // A missing expBid object gives null, which hides the panel and makes the
                // experience button do nothing.
                expBid = exp == null ? null : JSON.parseObject(exp.toString(), HomeBidTransferEntity.class);
                find(R.id.index_exp_layout, layout).setVisibility(expBid == null ? View.GONE : View.VISIBLE);
                if (expBid != null) {
                    setText(R.id.index_exp_title, expBid.title, layout);
                    // apr goes through StringUtils.formatDouble2 and gets the percent string
                    // appended, while the period gets the exp_day string.
                    setText(R.id.index_exp_apr, StringUtils.formatDouble2(expBid.apr) + getString(R.string.percent), layout);
                    setText(R.id.index_exp_period, expBid.period + getString(R.string.exp_day), layout);
                }
                List<FinancialInfo> list = JSON.parseArray(obj.optString("records"), FinancialInfo.class);
                // The adapter is cleared on every response, so each reload replaces the rows
                // rather than appending to them; a null list leaves it empty.
                mAdapter.clearAdapter();
                if (list != null) {
                    mAdapter.addData(list);
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_exp_btn:
                // Guards taps made before the first response or when no experience bid exists.
                if (expBid != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // UiManager copies only Serializable values, so expBidId reaches the detail
                    // screen only if its type is Serializable.
                    map.put("expBidId", expBid.expBidId);
                    UiManager.switcher(ac, map, ExperienceDetailActivity.class);
                }
                break;
            case R.id.index_more_txt:
                MainActivity.startMainWithTab(ac, MainActivity.TAB_FINANCIAL);
                break;
        }
    }
}
