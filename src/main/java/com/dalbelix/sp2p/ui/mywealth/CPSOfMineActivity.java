/*
 * Shows a commission screen used in two modes, picked once from the boolean "isCPS" intent extra,
 * which decides the title, the rules screen opened from the title bar, and every OPT code sent to
 * the server. initView builds a paged list with a totals header, wires pull-down to reload page
 * one and pull-up to fetch the next page, then issues the first request. Each response refills the
 * list and also parses the same JSON into an AccountBean, whose amounts fill the header and gate
 * the claim and exchange buttons. After a claim or exchange response, or a data change reported by
 * the adapter, the list is put into its refreshing state.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.CPSEntity;
import com.dalbelix.sp2p.adapter.CPSListAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * CPS推广和邀请好友共用
 *
 */
public class CPSOfMineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows requested per page; a response with exactly this many records is taken as a sign that
     * more pages may follow, which turns on pull-up loading.
     */
    public static final int PAGE_SIZE = 18;
    private CPSListAdapter mAdapter;
    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;

    TextView cumulative_commission_tv;// 累计佣金
    TextView available_commission_tv;// 可用佣金
    TextView paid_commission_tv;// 已发放佣金
    TextView pending_audit_commission_tv;// 待审核佣金
    Button tvExchange; // 兑换

    /**
     * One-based page sent as currPage: reset to 1 on pull-down, incremented before each pull-up
     * request, and a page 1 response clears the adapter first.
     */
    private int mCurrpage = 1;
    private Dialog mDialog;
    /**
     * Latest totals parsed from the list response; null until the first response arrives, and
     * while null both buttons only show a message.
     */
    private AccountBean actEntity;
    /**
     * Set once in initView from the intent extra, false when the extra is absent.
     */
    boolean isCPS = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reward;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        isCPS = getIntent().getBooleanExtra("isCPS", false);
        if (isCPS) {
            titleManager.setTitleTxt("CPS推广");
            titleManager.setRightTxt("推广规则");
        } else {
            titleManager.setTitleTxt("财富圈");
            titleManager.setRightTxt("邀请规则");
        }
        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                if (isCPS) {
                    UiManager.switcher(context, CPSRuleActivity.class);
                } else {
                    UiManager.switcher(context, CouponRuleActivity.class);
                }
            }
        });
        // The adapter gets the mode flag and a callback; a reported data change puts the list into
        // its refreshing state, the same call the claim and exchange responses use.
        mAdapter = new CPSListAdapter(context, new ArrayList<CPSEntity>(), new CPSListAdapter.IOnDataChangedListener() {
            @Override
            public void onDataChanged() {
                pullLv.setRefreshing();
            }
        }, isCPS);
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
        // The header is added before setAdapter, the order ListView has long required on older
        // platform versions.
        pullLv.getRefreshableView().addHeaderView(View.inflate(context, R.layout.ly_my_cps_top, null));
        pullLv.getRefreshableView().setAdapter(mAdapter);
        cumulative_commission_tv = find(R.id.cumulative_commission_tv);
        available_commission_tv = find(R.id.available_commission_tv);

        paid_commission_tv = find(R.id.paid_commission_tv);
        pending_audit_commission_tv = find(R.id.pending_audit_commission_tv);
        tvExchange = find(R.id.tvExchange);

        // tvGet is only given a click listener, while tvExchange is also stored above so its label
        // can show the convertible amount.
        find(R.id.tvGet).setOnClickListener(this);
        find(R.id.tvExchange).setOnClickListener(this);
        sendRequest();
    }

    /**
     * Sends one GET for mCurrpage with a mode-dependent OPT code and the signed-in user id.
     */
    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        if (isCPS) {
            map.put("OPT", "606");
        } else {
            map.put("OPT", "607");
        }
        // Numbers travel as strings, e.g. page 3 sends currPage "3" and pageSize "18".
        map.put("currPage", mCurrpage + "");
        map.put("pageSize", PAGE_SIZE + "");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());

        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override public void response(JSONObject obj) {
                // The refresh indicator is stopped before parsing, so it ends even when no records
                // are parsed.
                pullLv.onRefreshComplete();
                List<CPSEntity> _list = JSON.parseArray(obj.optString("records"), CPSEntity.class);
                // Page 1 replaces the list, whether reached by the first load, pull-down or
                // setRefreshing; later pages append.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                // A null parse result skips both the append and the mode change, leaving the
                // previous mode in place.
                if (_list != null) {
                    mAdapter.addData(_list);
                    // E.g. 18 records gives BOTH so pull-up can fetch the next page, while 7
                    // records leaves only pull-down.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH :
                            PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // The whole response maps onto AccountBean, so the totals are read from the top
                // level beside records.
                actEntity = JSON.parseObject(obj.toString(), AccountBean.class);
                setAccountUI();
            }
        }, null);
    }

    /**
     * Formats the five amounts into the header; with no parsed totals the views keep their current
     * text.
     */
    void setAccountUI() {
        if (actEntity != null) {
            cumulative_commission_tv.setText(StringUtils.formatDouble(actEntity.getTotalRebate()));
            available_commission_tv.setText(StringUtils.formatDouble(actEntity.getAvailableRebate()));
            paid_commission_tv.setText(StringUtils.formatDouble(actEntity.getReceivedRebate()));
            pending_audit_commission_tv.setText(StringUtils.formatDouble(actEntity.getAuditingRebate()));
            tvExchange.setText("当前可兑换" + StringUtils.formatDouble(actEntity.getConvertibleAmount()) + "元");
        }
    }

    /**
     * Both buttons follow one pattern: check a positive amount on the cached totals, send the user
     * id with a mode-dependent OPT code, then show the server's msg and call setRefreshing on the
     * list.
     */
    @Override public void onClick(View v) {
        Map<String, String> _map = new HashMap<>();
        switch (v.getId()) {
            case R.id.tvGet: // 领取佣金
                // Claiming needs a loaded, positive available amount; zero or negative only shows
                // a message and sends nothing.
                if (actEntity != null && actEntity.getAvailableRebate() > 0) {
                    if (isCPS) {
                        _map.put("OPT", "620");
                    } else {
                        _map.put("OPT", "623");
                    }
                    _map.put("userId", BaseApplication.getInstance().getSignedUserId());

                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override public void response(JSONObject obj) {
                            DialogManager.redPacketOrExpMoneyDialog(context, obj.optString("msg"));
                            pullLv.setRefreshing();
                        }
                    }, null);
                } else {
                    T.showLong(context, "您尚未有可领取的佣金");
                }
                break;
            case R.id.tvExchange: // 兑换佣金
                // Exchange is gated on convertibleAmount rather than availableRebate, so each
                // button passes its check independently of the other.
                if (actEntity != null && actEntity.getConvertibleAmount() > 0) {
                    if (isCPS) {
                        _map.put("OPT", "618");
                    } else {
                        _map.put("OPT", "619");
                    }
                    _map.put("userId", BaseApplication.getInstance().getSignedUserId());

                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override public void response(JSONObject obj) {
                            DialogManager.redPacketOrExpMoneyDialog(context, obj.optString("msg"));
                            pullLv.setRefreshing();
                        }
                    }, null);

                } else {
                    T.showLong(context, "您尚未有可兑换的佣金");
                }
                break;
        }
    }

    /**
     * Parse target for the whole list response; fastjson fills it through the setters, so field
     * names must match the JSON keys, and records repeats the list parsed separately in
     * sendRequest.
     */
    static class AccountBean {
        double convertibleAmount;// 可兑换的佣金
        double totalRebate;// 总返佣
        double availableRebate;// 当前可用返佣
        double auditingRebate;// 待审核返佣
        double receivedRebate;// 已发放返佣
        List<CPSEntity> records;

        public double getConvertibleAmount() {
            return convertibleAmount;
        }

        public void setConvertibleAmount(double convertibleAmount) {
            this.convertibleAmount = convertibleAmount;
        }

        public List<CPSEntity> getRecords() {
            return records;
        }

        public void setRecords(List<CPSEntity> records) {
            this.records = records;
        }

        public double getTotalRebate() {
            return totalRebate;
        }

        public void setTotalRebate(double totalRebate) {
            this.totalRebate = totalRebate;
        }

        public double getAvailableRebate() {
            return availableRebate;
        }

        public void setAvailableRebate(double availableRebate) {
            this.availableRebate = availableRebate;
        }

        public double getAuditingRebate() {
            return auditingRebate;
        }

        public void setAuditingRebate(double auditingRebate) {
            this.auditingRebate = auditingRebate;
        }

        public double getReceivedRebate() {
            return receivedRebate;
        }

        public void setReceivedRebate(double receivedRebate) {
            this.receivedRebate = receivedRebate;
        }
    }

}
