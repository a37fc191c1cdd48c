/*
 * Shows the user's fund records as a pull-to-refresh list, paged by the server. initView sets the
 * title from getTitleRes and loads page 1; pulling down reloads page 1 and pulling up asks for
 * currPage + 1. loadingData lets subclasses add OPT and filters through putParams. On reply it
 * replaces the rows for page 1 or appends them, records the page, and keeps pull-up enabled only
 * when a full page came back. RecordAdapter draws each row through bindRow, which subclasses can
 * override for other fields.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易记录: the user's fund movements, newest first, 10 a page.
 */
public class TransactionRecordsActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach the list and adapter.
     */
    protected PullToRefreshListView listView;
    protected RecordAdapter adapter;
    /**
     * The last page loaded; it is set only in the reply, so a failed pull-up leaves it unchanged
     * and the next pull-up asks for the same page again.
     */
    private int currPage = 1;
    /**
     * Sent as the page size and used as the full-page threshold: a reply with fewer rows than this
     * is taken as the last page.
     */
    private int pageSize = 10;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_pulltorefreshlistview;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(getTitleRes());
        listView = find(R.id.app_pulltorefreshlistView);
        adapter = new RecordAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingData(currPage + 1);
            }
        });
        loadingData(1);
    }

    /**
     * Subclasses override this and putParams to reuse the list for another kind of record.
     */
    protected int getTitleRes() {
        return R.string.transaction_records;
    }

    /**
     * This runs before userId, currPage and pageSize are put, so any value a subclass puts under
     * those keys is overwritten.
     */
    protected void putParams(Map<String, String> map) {
        map.put("OPT", "282");
    }

    protected void bindRow(JSONObject o, TextView title, TextView amount, TextView content, TextView time) {
        // optDouble gives NaN for a missing field, and NaN > 0 is false, so a missing fee leaves
        // out the fee part.
        double amountValue = o.optDouble("amount"), fee = o.optDouble("fee");
        title.setText(o.optString("summary"));
        // Only positive amounts get a "+"; negatives keep their own minus, e.g. 50 shows "+50.00"
        // and -20 shows "-20.00".
        amount.setText((amountValue > 0 ? "+" : "") + StringUtils.formatDouble(amountValue));
        amount.setTextColor(getResources().getColor(amountValue > 0 ? R.color.main_color : R.color.black));
        // E.g. fee 2 and balance 1234.5 give "手续费 2.00  余额 1,234.50"; a zero fee shows only the
        // balance.
        content.setText((fee > 0 ? "手续费 " + StringUtils.formatDouble(fee) + "  " : "") + "余额 " + StringUtils.setAmount(o.optDouble("balance")));
        time.setText(TimeUtils.getTime(o.optLong("time")));
    }

    protected void loadingData(final int page) {
        Map<String, String> map = new HashMap<String, String>();
        putParams(map);
        map.put("userId", app.getSignedUserId());
        map.put("currPage", "" + page);
        map.put("pageSize", "" + pageSize);
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Stops the refresh indicator; this callback runs only for code-1 replies, because
                // the plain volleyHttpGet skips it otherwise.
                listView.onRefreshComplete();
                JSONArray array = obj.optJSONArray("records");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (int i = 0; array != null && i < array.length(); i++) rows.add(array.optJSONObject(i));
                currPage = page;
                // Page 1 replaces the list, so a pull-down refresh does not duplicate rows.
                if (page == 1) adapter.getData().clear();
                adapter.addData(rows);
                // E.g. 10 rows back gives BOTH and keeps pull-up on, while 7 rows gives
                // PULL_FROM_START and turns it off. A last page of exactly 10 leaves pull-up on;
                // the next pull-up then returns 0 rows and turns it off.
                listView.setMode(rows.size() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                // The blank view depends on the whole list, not on this page alone.
                find(R.id.blank_layout).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, null);
    }

    protected class RecordAdapter extends BaseP2pAdapter<JSONObject> {

        RecordAdapter(Context ct) {
            super(ct);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, so only new rows are inflated.
            if (convertView == null) convertView = inflater.inflate(R.layout.item_wealth_record, parent, false);
            bindRow(list.get(position), ViewHolderUtil.get(convertView, R.id.title_txt),
                    ViewHolderUtil.get(convertView, R.id.amount_txt),
                    ViewHolderUtil.get(convertView, R.id.content_txt),
                    ViewHolderUtil.get(convertView, R.id.time_txt));
            return convertView;
        }
    }
}
