/*
 * Shows a paged, pull-to-refresh list of breach records that can be filtered by year. initView
 * builds the list with a header, adapter and refresh listener, then fires the first request.
 * sendRequest sends OPT 710 with the current page, page size, year and the showType intent extra.
 * Each reply fills or extends the adapter, turns pull-up loading on or off, and rebuilds
 * mDialogList, the year choices offered by the title-bar filter dialog. Choosing a year resets to
 * page 1 and requests again.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BreachofContractAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.PersonIntroductionEntity;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.SelectTypeListTopDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 违约曝光:项目缺陷项目的集体描述
 */
public class BreachOfContractActivity extends BaseActivity {
    private PullToRefreshListView breachListView;//缺陷项目列表
    private List<PersonIntroductionEntity> breachList;//缺陷项目集合
    BreachofContractAdapter mAdapter;
    /**
     * Pages are 1-based. pageSize also decides, in the reply handler, whether pull-up loading
     * stays available.
     */
    private int mCurrpage = 1, pageSize = 10;
    SelectTypeListTopDialog mSelectTypeListTopDialog;
    List<String> mDialogList;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_breach_of_contract;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("违约曝光");
        titleManager.setRightTxt("筛选");
        mDialogList = new ArrayList<>();
        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                // The dialog is rebuilt on every tap from mDialogList as the last reply left it,
                // so before the first reply arrives it offers no choices.
                mSelectTypeListTopDialog = new SelectTypeListTopDialog(context, "违约曝光", "筛选", mDialogList, onFiltrationSelectedListener);
                mSelectTypeListTopDialog.show();
            }
        });
        breachListView = find(R.id.pullLv);//缺陷项目列表布局
        breachList = new ArrayList<>();
        mAdapter = new BreachofContractAdapter(context, breachList);
        breachListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {//缺陷项目列表点击刷新监听事件
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                // The page number is raised before the request, so the reply appends to the list
                // instead of clearing it, because mCurrpage is no longer 1.
                mCurrpage++;
                sendRequest();
            }
        });
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions.
        breachListView.getRefreshableView().addHeaderView(View.inflate(context, R.layout.ly_breach_of_contract_top, null));
        breachListView.getRefreshableView().setAdapter(mAdapter);
        sendRequest();
    }

    String year = "";

    //筛选
    DialogManager.OnFiltrationSelectedListener onFiltrationSelectedListener = new DialogManager.OnFiltrationSelectedListener() {
        @Override
        public void onSelected(String choice) {
            year = choice;
            // The choice "全部" ("all") is sent as an empty year parameter.
            if (year.equals("全部")) year = "";
            mSelectTypeListTopDialog.dismiss();
            mCurrpage = 1;
            sendRequest();
        }
    };
    //获取数据
    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "710");
        map.put("currPage", mCurrpage + "");
        map.put("pageSize", pageSize + "");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("deviceType", "2");
        // showType comes from the launching intent and is passed through unchanged.
        map.put("showType", getIntent().getStringExtra("showType"));
        map.put("year", year);
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                breachListView.onRefreshComplete();
                List<PersonIntroductionEntity> _list = new ArrayList<>();
                if (!obj.isNull("mainData")) {
                    _list = JSON.parseArray(obj.optString("mainData"), PersonIntroductionEntity.class);
                }
                // A page-1 reply replaces the list; later pages append to it.
                if (mCurrpage == 1) mAdapter.clearAdapter();
                if (_list != null) {
                    mAdapter.addData(_list);
                    // A full page, for example 10 of 10 items, keeps pull-up loading on through
                    // BOTH. A short page, such as 7 items, leaves only pull-down refresh.
                    breachListView.setMode(_list.size() == pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
                mDialogList.clear();
                // When present, the parsed yearDate array replaces the year list; otherwise the
                // list stays empty after clear. Either way "全部" is then put first, so the dialog
                // shows at least that entry.
                if (!obj.isNull("yearDate")) mDialogList = JSON.parseArray(obj.optString("yearDate"), String.class);
                mDialogList.add(0,"全部");
            }
        }, null);
    }


}
