/*
 * Pages through the user's investments with OPT 290, ten records per page, in a pull-to-refresh
 * list. Pull-down and any BusPubTransfer event reset mCurrpage to 1 and reload. Pull-up advances
 * the page and appends. The response callback clears the adapter only for page 1, appends any
 * parsed records, and allows pull-up only while pages come back full.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.AccountInvestAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.entites.MyInvestInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 我的投资 (OPT 290), a tab of AssertManagementActivity. */
public class MyInvestFragment extends BaseFragment {
    public static final int PAGE_SIZE = 10;
    /**
     * A one-based page number sent as currPage; resetting it to 1 makes the next response replace
     * the list.
     */
    private int mCurrpage = 1;
    private View layout;
    private PullToRefreshListView pullLv;
    private AccountInvestAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.list_assert_management, container, false);
        pullLv = find(R.id.asset_management_list, layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the callback sees the page it asked for.
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new AccountInvestAdapter(ac, new ArrayList<MyInvestInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The blank layout appears whenever the adapter is empty.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
        sendRequest();
        return layout;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Restarts from the first page so the list is rebuilt from fresh data.
     */
    public void onEventMainThread(BusPubTransfer busPubTransfer) {
        mCurrpage = 1;
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "290");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("currPage", mCurrpage + "");
        map.put("pageSize", PAGE_SIZE + "");
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullLv.onRefreshComplete();
                List<MyInvestInfo> list = JSON.parseArray(obj.optString("records"), MyInvestInfo.class);
                // The list is cleared only for page 1, so later pages append below the earlier
                // ones.
                if (mCurrpage == 1) {
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                if (list != null) {
                    mAdapter.addData(list);
                    // Example: 10 records keep both pull directions open; 7 records mark the last
                    // page and turn pull-up off. A null list leaves the mode as it was.
                    pullLv.setMode(list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH
                            : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }
}
