/*
 * Shows a repayment plan as one unpaged list. Each request sends OPT 304 with the signId extra and
 * an isTransfer flag, and the response's "records" are parsed into InvestDetailsInfo beans for
 * PaymentPlanAdapter. Both the first load and every pull-down reload the whole plan and replace
 * the rows, so no page state is kept.
 */
package com.dalbelix.sp2p.ui.financial;

import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 还款计划 of a bid (signId = bid id) or, with isTransfer, of the transferred investment (signId = invest id).
 */
public class PaymentPlanRecordsActivity extends BaseActivity {

    private PullToRefreshListView pullLv;
    private PaymentPlanAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_financial_records;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.invest_payment_plan);
        pullLv = find(R.id.finacial_PullToRefreshListView);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                sendRequest();
            }

            // Pull-up does nothing. The request carries no paging keys, so each response is the
            // whole list.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new PaymentPlanAdapter(this, new ArrayList<InvestDetailsInfo>());
        pullLv.setAdapter(mAdapter);
        // blank_layout appears whenever the plan has no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout));
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "304");
        map.put("signId", getIntent().getStringExtra("signId"));
        // The boolean extra is sent as "1" or "0". An absent extra sends "0", which requests the
        // plan of the bid.
        map.put("isTransfer", getIntent().getBooleanExtra("isTransfer", false) ? "1" : "0");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator stops before parsing, so it ends even when records are
                // missing.
                pullLv.onRefreshComplete();
                List<InvestDetailsInfo> list = FastJsonUtils.getBeans(obj.optString("records"), InvestDetailsInfo.class);
                // The adapter is cleared on every response, so a null parse leaves an empty list
                // and the blank view.
                mAdapter.clearAdapter();
                if (list != null) {
                    mAdapter.addData(list);
                }
            }
        }, null);
    }
}
