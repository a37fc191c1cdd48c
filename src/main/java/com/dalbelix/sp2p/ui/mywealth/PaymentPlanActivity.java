/*
 * Lists the signed-in investor's payment plan page by page in a pull-to-refresh list. loadingData
 * requests one page. updateView either builds the list and adapter from the first reply or appends
 * later pages to the same adapter. Pulling down clears the shared list and reloads page 1, while
 * pulling up asks for the next page. Pull-up is offered only while the last page came back full.
 * Tapping a row opens InvestBillDetailsActivity for that record.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投标人 回款计划
 */
public class PaymentPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView paymentPlayListView;
    private PaymentPlanAdapter adapter;
    /**
     * Null until the first non-empty page is parsed. Once it is non-null, updateView appends to it
     * instead of creating a new adapter.
     */
    private List<InvestDetailsInfo> paymentPlanLit;
    /**
     * Page counter shared by both refresh directions. It is reset to 1 on pull-down and raised
     * before each pull-up request.
     */
    private int currPage = 1;
    /**
     * Rows requested per page. It is also the threshold at which pull-up is offered.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        loadingData(1);
    }

    private void setupView() {
        // 标题
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.payment_plan);
        paymentPlayListView = find(R.id.app_pulltorefreshlistView);
        paymentPlayListView.setOnItemClickListener(this);
        paymentPlayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing keeps the list object instead of nulling it, so the page-1 reply goes
                // through adapter.addData rather than building a new adapter.
                if (paymentPlanLit != null)
                    paymentPlanLit.clear();
                currPage = 1;
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage++;
                loadingData(currPage);
            }
        });
    }

    private void loadingData(int currentPage) {
        LoginManager.isLogin(this);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "242");
        map.put("userId", app.getSignedUserId());
        map.put("currPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);

        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // The refresh indicator stops before parsing, so it stops even when updateView
                // throws.
                paymentPlayListView.onRefreshComplete();
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void updateView(JSONObject obj) throws JSONException {
        JSONArray array = obj.optJSONArray("records");
        // Example: with pageSize 10, a reply of 10 records gives BOTH, allowing another pull-up. A
        // reply of 7 records, or no array at all, gives PULL_FROM_START, which ends paging.
        paymentPlayListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout blankLayout = find(R.id.blank_layout);
        // The blank layout shows only when the very first load is empty. Once the list exists, an
        // empty later page keeps the list visible.
        if (array != null && array.length() != 0 || paymentPlanLit != null) {
            blankLayout.setVisibility(View.GONE);
            paymentPlayListView.setVisibility(View.VISIBLE);
        } else {
            blankLayout.setVisibility(View.VISIBLE);
            paymentPlayListView.setVisibility(View.GONE);
            return;
        }
        if (paymentPlanLit == null) {
            paymentPlanLit = FastJsonUtils.getBeans(array.toString(), InvestDetailsInfo.class);
            // If getBeans yields null, no adapter is set and the list stays null, so the next
            // reply is handled as a first load.
            if (paymentPlanLit != null) {
                adapter = new PaymentPlanAdapter(this, paymentPlanLit);
                paymentPlayListView.setAdapter(adapter);
            }
        } else {
            List<InvestDetailsInfo> moreData = FastJsonUtils.getBeans(String.valueOf(array), InvestDetailsInfo.class);
            if (moreData != null) {
                adapter.addData(moreData);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> map = new HashMap<>();
        // position - 1 indexes the data list, so row position 1 maps to record 0. The record is
        // passed on along with its bill-invest id and bid id.
        map.put("investDetails", paymentPlanLit.get(position - 1));
        map.put("billInvestId", paymentPlanLit.get(position - 1).getBillInvestId());
        map.put("bidId", paymentPlanLit.get(position - 1).getBidId());
        UiManager.switcher(context, map, InvestBillDetailsActivity.class);
    }
}
