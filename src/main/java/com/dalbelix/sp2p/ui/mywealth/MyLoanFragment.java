/*
 * Shows a paged, pull-to-refresh list of the signed-in user's loans, read from the records array
 * of the response. onCreateView builds the list and adapter and loads page 1. Pull-down resets to
 * page 1, pull-up advances mCurrpage, and a BusRepay event reloads page 1. A reply for page 1
 * replaces the adapter's rows and later pages are appended, so mCurrpage must hold the requested
 * page when the reply is handled.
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
import com.dalbelix.sp2p.adapter.AccountLoanAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusRepay;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyLoanFragment extends BaseFragment {
	private View layout;
	// 每页显示数量
	public static final int PAGE_SIZE = 10;
	// 当前页码
	private int mCurrpage = 1;
	private PullToRefreshListView pullLv;
	private AccountLoanAdapter mAdapter;
	boolean isInit = true;

	int selectPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.list_assert_management, container, false);
		initView();
		sendRequest();
		return layout;
	}

	void initView() {
		pullLv = find(R.id.asset_management_list, layout);
		// 设置监听器
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes the reply clear the adapter before adding rows.
				mCurrpage = 1;
				sendRequest();
			}

			// 上拉刷新
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request, so from page 2 a pull up asks for currPage 3.
				mCurrpage++;
				sendRequest();
			}
		});

		// 设置适配器
		mAdapter = new AccountLoanAdapter(ac, new ArrayList<MyLoanInfo>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		// The blank layout is shown while the adapter has no loans.
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean enableEventBus() {
		// Enables delivery of BusRepay events to onEventMainThread below.
		return true;
	}

	/**
	 * After a repayment is posted, the list restarts from page 1 so the repaid bill's loan shows
	 * its new state.
	 */
	public void onEventMainThread(BusRepay busRepay) {
		mCurrpage = 1;
		isInit = false;
		sendRequest();
	}

	void sendRequest() {

		// 请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getSignedUserId());
		map.put("OPT", "233");
		map.put("currPage", mCurrpage + "");
		map.put("pageSize", PAGE_SIZE + "");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// The refresh indicator stops first, whether or not the records parse.
				pullLv.onRefreshComplete();
				List<MyLoanInfo> _list = JSON.parseArray(obj.optString("records"), MyLoanInfo.class);
				if (mCurrpage == 1) {
					// 设置初始化完成
					mAdapter.setInitStatus(true);
					mAdapter.clearAdapter();
				}
				if (_list != null) {
					mAdapter.addData(_list);
					// A full page of 10 keeps pull-up available; fewer rows, e.g. 4, mark the last
					// page and leave only pull-down. If the records parse to null, the mode stays
					// as it was.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH
							: PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}, null);
	}

}
