/*
 * Shows the investment records of a bid as a paged list with pull-to-refresh. putParams supplies
 * the request kind and id, and subclasses override it. sendRequest adds paging keys and parses
 * "records" into fastjson objects, which RecordAdapter renders. mCurrpage is shared state: pulling
 * down resets it to 1 and the response replaces the rows, while pulling up increments it and the
 * response appends. Load-more stays enabled only while a response returns a full page.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投资记录 of a bid (bidId).
 */
public class BidRecordsActivity extends BaseActivity {

    /**
     * Used both as the requested page size and as the test for whether more pages may exist.
     */
    public static final int PAGE_SIZE = 10;
    private PullToRefreshListView pullLv;
    private RecordAdapter mAdapter;
    /**
     * 1-based page number. The value 1 tells the response handler to replace the list instead of
     * appending.
     */
    private int mCurrpage = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_financial_records;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.invest_bid_records);
        pullLv = find(R.id.finacial_PullToRefreshListView);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request, so the response handler clears the old rows.
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request. The response then appends, because the page is
                // no longer 1.
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new RecordAdapter(this);
        pullLv.setAdapter(mAdapter);
        // blank_layout is shown whenever the adapter holds no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout));
        sendRequest();
    }

    /** The list request: OPT 303 with the bid id. */
    protected void putParams(Map<String, String> map) {
        map.put("OPT", "303");
        map.put("bidId", getIntent().getStringExtra("bidId"));
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<String, String>();
        // The paging keys are put after putParams, so they override any same-named keys an
        // override might set.
        putParams(map);
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", "" + PAGE_SIZE);
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator stops before parsing, so it ends even when no records come
                // back.
                pullLv.onRefreshComplete();
                // A missing "records" key yields an empty string from optString. The null check
                // below guards a null parse result.
                List<com.alibaba.fastjson.JSONObject> list = JSON.parseArray(obj.optString("records"), com.alibaba.fastjson.JSONObject.class);
                // Only the first page clears the adapter, so later pages add to the existing rows.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                if (list != null) {
                    mAdapter.addData(list);
                    // Example: with PAGE_SIZE 10, a response of 10 rows sets BOTH, which allows
                    // another pull-up. A response of 7 rows sets PULL_FROM_START, which ends
                    // load-more. A null list leaves the mode unchanged.
                    pullLv.setMode(list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }

    /** Rows: investor, amount, time. */
    static class RecordAdapter extends BaseP2pAdapter<com.alibaba.fastjson.JSONObject> {

        RecordAdapter(Context ct) {
            super(ct);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when the list has none to recycle.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_invest_info, parent, false);
            // getDoubleValue and getLongValue give 0 for a missing key. The amount is formatted by
            // setAmount with the 元 suffix, and the time is converted from a long by getTime.
            com.alibaba.fastjson.JSONObject o = list.get(position);
            ((TextView) ViewHolderUtil.get(convertView, R.id.number_txt)).setText(o.getString("name"));
            ((TextView) ViewHolderUtil.get(convertView, R.id.amount_txt)).setText(StringUtils.setAmount(o.getDoubleValue("amount")) + "元");
            ((TextView) ViewHolderUtil.get(convertView, R.id.time_txt)).setText(TimeUtils.getTime(o.getLongValue("time")));
            return convertView;
        }
    }
}
