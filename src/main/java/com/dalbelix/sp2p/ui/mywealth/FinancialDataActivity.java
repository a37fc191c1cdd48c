/*
 * Lists financial data items in a two-column pull-to-refresh grid, one server page at a time.
 * onCreate builds the grid and adapter, then requests page 1; pulling down reloads page 1 and
 * pulling up requests the next page. Each response updates the cutoff-date label, ends the refresh
 * animation, turns mainData.page into entities and appends them to the list the adapter shows,
 * clearing it first on page 1. The title and showType both come from the launching intent's
 * extras.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FinancialDataAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.FinancialDataEntity;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.HeaderGridView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 财务数据
 */
public class FinancialDataActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<HeaderGridView> {
    /**
     * Also the full-page test: a response with exactly this many items keeps pull-up enabled.
     */
    public static final int PAGE_SIZE = 10;
    private PullToRefreshGridView mPullRefresh;
    private HeaderGridView mGv;
    /**
     * One-based page number sent as currPage. The pull handlers change it before each request.
     */
    private int mCurrpage = 1;
    private FinancialDataAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so new rows appear through addAll followed by
     * notifyDataSetChanged.
     */
    List<FinancialDataEntity> mFinancialDataEntityList;
    @Bind(R.id.endTimeTv)
    TextView endTimeTv;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_financial_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        sendRequest();
    }

    public void initData() {
        titleManager.setTitleTxt(getIntent().getStringExtra("title"));
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        mPullRefresh = find(R.id.pull_grid_view);
        mGv = mPullRefresh.getRefreshableView();
        mGv.setNumColumns(2);
        mGv.setVerticalSpacing(1);
        mGv.setHorizontalSpacing(1);
        mGv.setSelector(new ColorDrawable(context.getResources()
                .getColor(R.color.layout_gray_background)));
        mGv.setVerticalScrollBarEnabled(false);
        mPullRefresh.setOnRefreshListener(this);
        mFinancialDataEntityList = new ArrayList<>();
        mAdapter = new FinancialDataAdapter(context, mFinancialDataEntityList);
        mGv.setAdapter(mAdapter);
    }

    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        mCurrpage = 1;
        sendRequest();
    }

    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        mCurrpage = mCurrpage + 1;
        sendRequest();
    }

    /**
     * Kept across responses. When a response has no publishTime, the label keeps the last date
     * shown, or an empty date if none has arrived yet.
     */
    String publishTime = "";

    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "710");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("deviceType", "2");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", "" + PAGE_SIZE);
        map.put("showType", getIntent().getStringExtra("showType"));
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if (!obj.isNull("publishTime")) {
                    publishTime = obj.optString("publishTime");
                }
                endTimeTv.setText("截止日期:" + publishTime);
                mPullRefresh.onRefreshComplete();
                List<FinancialDataEntity> _list = new ArrayList<>();
                // Items are read only when both mainData and its page field are present. Otherwise
                // the list stays empty.
                if (!obj.isNull("mainData") && !obj.optJSONObject("mainData").isNull("page")) {
                    _list = JSON.parseArray(obj.optJSONObject("mainData").optString("page"), FinancialDataEntity.class);
                }
                if (ListUtils.isEmpty(_list)) {
                    _list = new ArrayList<>();
                }
                // With PAGE_SIZE 10, a page of 10 items allows both pull directions and a page of
                // 7 allows only pull-down. If the last page holds exactly 10, the next pull-up
                // returns 0 items and then turns pull-up off.
                mPullRefresh.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                // Page 1 clears the adapter before appending, so a pull-down refresh replaces the
                // rows rather than extending them.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }

                if (_list != null) {
                    mFinancialDataEntityList.addAll(_list);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, null);
    }
}
