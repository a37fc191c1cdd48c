/*
 * Shows one tab of the red-packet or coupon list, fetched page by page from the server.
 * getInstance stores the tab position and the isRedPacket flag as fragment arguments. onCreateView
 * sets up the pull-to-refresh list and adapter, then sends the first request. Pull-down resets to
 * page 1 and pull-up moves to the next page; both go through sendRequest, whose response clears
 * the adapter on page 1 and appends otherwise. mCurrpage is shared between the refresh listener
 * and the response handler.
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
import com.dalbelix.sp2p.adapter.RedPacketAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.RedPacketEntity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyRedPacketListFragment extends BaseFragment {
    private PullToRefreshListView pullLv;
    private RedPacketAdapter mAdapter;
    private int PAGE_SIZE = 10;
    private int mCurrpage = 1;
    List<RedPacketEntity> _list;
    private View view;
    boolean isRedPacket;

    /**
     * Uses arguments rather than constructor fields, so the position and flag are kept when the
     * system recreates the fragment.
     */
    public static MyRedPacketListFragment getInstance(int position ,boolean isRedPacket) {
        MyRedPacketListFragment fragment = new MyRedPacketListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("position", position); // 传参
        mBundle.putBoolean("isRedPacket", isRedPacket); // 传参
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_my_redpacket, container, false);
        // initViews must run before sendRequest, because it reads isRedPacket from the arguments
        // and creates the adapter that the response writes into.
        initViews();
        sendRequest();
        return view;
    }

    private void initViews() {
        pullLv = find(R.id.pullLv, view);
        _list = new ArrayList<RedPacketEntity>();
        isRedPacket = getArguments().getBoolean("isRedPacket");
        mAdapter = new RedPacketAdapter(ac, _list,isRedPacket,false);
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // Starts with only pull-down enabled; the response turns on pull-up once a full page
        // arrives.
        pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
    }

    private void sendRequest() {
        Map<String, String> map = new HashMap<>();
        if (isRedPacket){
            map.put("OPT", "604");
        } else {
            map.put("OPT", "605");
        }

        map.put("userId", BaseApplication.getInstance().getSignedUserId());

        // tab position maps to a server-side status code
        if (isRedPacket){
            if (getArguments().getInt("position") == 0){
                map.put("status","2");
            }else if (getArguments().getInt("position") == 1){
                map.put("status","3");
            }
            else {
                // Any position other than 0 or 1 falls here, so a third tab sends status -1; the
                // coupon branch below uses 3 for the same case.
                map.put("status","-1");
            }
        }else {
            if (getArguments().getInt("position") == 0){
                map.put("status","0");
            }else if (getArguments().getInt("position") == 1){
                map.put("status","2");
            }
            else {
                map.put("status","3");
            }
        }

        map.put("currPage", mCurrpage + "");
        map.put("pageSize", PAGE_SIZE + "");
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullLv.onRefreshComplete();
                List<RedPacketEntity> _list = JSON.parseArray(obj.optString("records"), RedPacketEntity.class);
                // Page 1 means a fresh load or a pull-down, so old rows are dropped before the new
                // ones are added; later pages append.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                if (_list != null) {
                    mAdapter.addData(_list);
                    // A full page suggests more may follow: 10 records enables pull-up (BOTH),
                    // while 7 leaves only pull-down, which ends paging.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }
        }, null);
    }

    /**
     * Returns true as soon as any entity in _list is selected, and false for an empty list. _list
     * is created in initViews, so call this only after the view exists.
     */
    public boolean checkHasSelect() {
        for (int i = 0; i < _list.size(); i++) {
            if (_list.get(i).isInSelected()) {
                return true;
            }
        }
        return false;
    }
}
