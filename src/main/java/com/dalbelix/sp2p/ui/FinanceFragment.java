/*
 * Drives a paged bid list. Pull-down resets mCurrpage to 1 and pull-up advances it; both then call
 * sendRequest, whose response clears the adapter for page one, appends the records and sets the
 * pull mode from the page size. A radio group swaps between this list and a child
 * TransferFragment, and a BusBid event reloads from page one.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FinancialAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 理财: page one lists the bids, page two hosts TransferFragment.
 */
public class FinanceFragment extends BaseFragment {

    /**
     * Sent as pageSize and compared with the returned record count to decide whether a further
     * page may exist.
     */
    public static final int PAGE_SIZE = 10;
    private View layout;
    private PullToRefreshListView pullLv;
    private FinancialAdapter mAdapter;
    /**
     * A 1-based page number shared by the refresh callbacks, the bus handler and the response
     * handler.
     */
    private int mCurrpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_finance, container, false);
        new TitleManager(layout).setTitleTxt(R.string.main_tab_financial);
        pullLv = find(R.id.finacial_PullToRefreshListView, layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new FinancialAdapter(ac, new ArrayList<FinancialInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
        ((RadioGroup) find(R.id.finance_tab_group, layout)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean bids = checkedId == R.id.finance_tab_bid;
                find(R.id.finance_bid_page, layout).setVisibility(bids ? View.VISIBLE : View.GONE);
                find(R.id.finance_transfer_page, layout).setVisibility(bids ? View.GONE : View.VISIBLE);
            }
        });
        // After recreation the child fragment manager restores TransferFragment itself, so adding
        // one only when the container is empty avoids a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.finance_transfer_page) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.finance_transfer_page, new TransferFragment()).commit();
        }
        sendRequest();
        return layout;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Named by the greenrobot EventBus 2 convention, so once subscribed it runs on the main thread
     * for each BusBid posted.
     */
    public void onEventMainThread(BusBid busBid) {
        mCurrpage = 1;
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "302");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", "" + PAGE_SIZE);
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Stopped first, so the refresh indicator ends whatever the records contain.
                pullLv.onRefreshComplete();
                List<FinancialInfo> list = JSON.parseArray(obj.optString("records"), FinancialInfo.class);
                // The adapter is cleared only when the page-one response arrives, so the old rows
                // stay visible during a refresh.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                if (list != null) {
                    mAdapter.addData(list);
                    // A full page of 10 records keeps pull-up available; 7 records means the end
                    // was reached, so only pull-down remains.
                    pullLv.setMode(list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }
}
