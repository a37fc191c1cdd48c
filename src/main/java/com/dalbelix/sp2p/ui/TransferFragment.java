/*
 * Lists transfer records page by page in a pull-to-refresh list: the first page loads when the
 * view is created, pull-down and BusTransfer events reset to page 1, and pull-up moves to the next
 * page. Each OPT 331 request asks for PAGE_SIZE records, and its callback clears the adapter only
 * for page 1 before appending the parsed records. A full page turns on pulling up, while a shorter
 * one allows only pull-down. Tapping a row opens TransferInfoActivity with that record's debtId.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.entites.TransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View layout;
    private PullToRefreshListView pullLv;
    private TransferAdapter mAdapter;
    /**
     * A response with exactly this many records is taken as a sign that more pages may follow.
     */
    public static final int PAGE_SIZE = 5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.activity_main_financial, container, false);
        initView();
        return layout;
    }

    /**
     * One-based number of the page most recently requested; it is read by sendRequest and changed
     * by the refresh handlers and the event handler.
     */
    private int mCurrpage = 1;

    void initView(){
        pullLv = find(R.id.finacial_PullToRefreshListView, layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so pulling up after page 2 asks for page 3.
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new TransferAdapter(ac,new ArrayList<TransferEntity>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The blank layout replaces the list whenever the adapter holds no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
        pullLv.getRefreshableView().setOnItemClickListener(this);
        sendRequest();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    public void onEventMainThread(BusTransfer busTransfer) {
        mCurrpage = 1;
        sendRequest();
    }

    /**
     * OPT=331&currPage=页码&pageSize=5
     */
    void sendRequest(){
        // Captured so the callback acts on the page it asked for, even if mCurrpage changes before
        // the response arrives.
        final int page = mCurrpage;
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "331");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", "" + PAGE_SIZE);
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullLv.onRefreshComplete();
                List<TransferEntity> _list = JSON.parseArray(obj.optString("records"), TransferEntity.class);
                // The page this request asked for: page 1 replaces the list, later pages append.
                if(page == 1){
                    mAdapter.clearAdapter();
                }
                // When parseArray gives null, the list keeps its rows, or stays empty after a
                // page-1 clear, and the pull mode is unchanged.
                if(_list!=null){
                    mAdapter.addData(_list);
                    // For example 5 records set BOTH so pull-up can fetch the next page, while 3
                    // records leave only pull-down; an exact 5 followed by an empty page also ends
                    // in pull-down only.
                    pullLv.setMode(_list.size()==PAGE_SIZE?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String,Object> _map = new HashMap<String, Object>();
        // The click position is reduced by one to find the matching row in the adapter data.
        _map.put("debtId", mAdapter.getData().get(position - 1).getDebtId());
        UiManager.switcher(ac,_map,TransferInfoActivity.class);
    }

    class TransferAdapter extends BaseP2pAdapter<TransferEntity>{

        public TransferAdapter(Context ct, List<TransferEntity> list) {
            super(ct, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled one is passed in; every field is rewritten
            // below, so reused rows carry nothing from earlier records.
            if(convertView == null)
                convertView = inflater.inflate(R.layout.item_transfer,parent,false);
            TransferEntity entity = list.get(position);
            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
            TextView tvTransferBillSum = ViewHolderUtil.get(convertView, R.id.tvTransferBillSum);
            TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);
            // The title line shows the transfer number, two spaces, then the record title.
            tvTitle.setText(entity.debt_transfer_no+"  "+entity.title);
            tvTransferSum.setText(StringUtils.formatDouble(entity.debt_amount) + "元");
            tvTransferBillSum.setText(entity.period+"期");
            tvTransferPrice.setText(entity.transfer_price+"元");
            // end_time is compared as epoch milliseconds; a row is ended when that time has passed
            // or status is anything but 1, so status 1 with a future end_time keeps imgEnd hidden.
            boolean isEnd = System.currentTimeMillis()>entity.end_time || entity.status != 1;// 结束
            ViewHolderUtil.get(convertView, R.id.imgEnd).setVisibility(isEnd?View.VISIBLE:View.GONE);
            return convertView;
        }
    }
}
