/*
 * A fragment that lists the user's own debt transfers page by page (OPT 239 with debtOf "1") in a
 * pull-to-refresh list. Pulling down resets mCurrpage to 1 and replaces the list, while pulling up
 * advances mCurrpage and appends the next page. The listeners and the response callback share
 * mCurrpage, and the callback decides from the returned page size whether pull-up stays enabled.
 * Rows expand one at a time to show details, and their protocol link opens a signed URL in
 * WebView2Activity.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.AccountTransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferOfMineFragment extends BaseFragment {
	/**
	 * Requested page size; a response of exactly this many records is taken to mean more pages may
	 * exist.
	 */
	public static final int PAGE_SIZE = 10;
	private PullToRefreshListView pullLv;
	/**
	 * 1-based page number, read by the response callback to tell a reload from an append.
	 */
	private int mCurrpage=1;
	private TransferAdapter mAdapter;
	private View layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.list_assert_management, container, false);
		initView();
		return layout;
	}
	void initView(){
		pullLv=find(R.id.asset_management_list,layout);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrpage=1;
				sendRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request, so the response sees the page it asked for.
				mCurrpage++;
				sendRequest();
			}
		});
		mAdapter=new TransferAdapter(ac,new ArrayList<AccountTransferEntity>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		// The blank layout is shown whenever the adapter has no rows.
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
		sendRequest();
	}
	
	void sendRequest(){
		Map<String,String> map =new HashMap<String, String>();
		map.put("OPT", "239");
		map.put("currPage", "" + mCurrpage);
		map.put("pageSize", "" + PAGE_SIZE);
		map.put("userId", BaseApplication.getInstance().getSignedUserId());
		map.put("debtOf", "1");
		
		NetWorkUtil.volleyHttpGet(getActivity(), map,new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// Ends the refresh animation first so it stops even when no records come back.
				pullLv.onRefreshComplete();
				// Gives null when "records" is missing or empty, in which case nothing is added
				// and the mode is left as it was.
				List<AccountTransferEntity> _list = JSON.parseArray(obj.optString("records"), AccountTransferEntity.class);

				// On page 1 the old rows are cleared before the new ones are added, so a pull-down
				// replaces the list rather than duplicating it.
				if (mCurrpage == 1) {
					mAdapter.setInitStatus(true);
					mAdapter.clearAdapter();
				}
				if (_list != null) {
					mAdapter.addData(_list);
					// E.g. 10 records keeps both directions; 7 records means the last page, so
					// only pull-down remains.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
				
			}
		},null);
	}
	
	class TransferAdapter extends BaseP2pAdapter<AccountTransferEntity>{

		private boolean isInit;

		public void setInitStatus(boolean init){
			isInit=init;
		}
		public TransferAdapter(Context ct, List<AccountTransferEntity> list) {
			super(ct, list);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row layout is inflated only when no recycled view is supplied; every field below
			// is rebound on each call.
			if (convertView==null)convertView=inflater.inflate(R.layout.item_assign, parent, false);
			final AccountTransferEntity entity=list.get(position);
			final ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
			final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			TextView tvTransferCount = ViewHolderUtil.get(convertView, R.id.tvTransferCount);//转让期数
			TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);//转让总额
			TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);//转让价格
			TextView tvSuccTime = ViewHolderUtil.get(convertView, R.id.tvSuccTime);//转让成功时间
			TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);//转让状态
			TextView tvProtocol = ViewHolderUtil.get(convertView, R.id.tvProtocol);//转让协议
			TextView tvCountLabel = ViewHolderUtil.get(convertView, R.id.tvCountLabel);
			TextView tvBidNo = ViewHolderUtil.get(convertView, R.id.tvBidNo);
			// The title joins the transfer number, the title and the bid id with spaces.
			tvTitle.setText(entity.getDebt_transfer_no() + " "+entity.title+" "+entity.getBidId());
			tvTransferCount.setText(entity.transfer_period + getString(R.string.period_unit));
			tvTransferSum.setText(entity.debt_amount + getString(R.string.yuan_unit));
			tvTransferPrice.setText(entity.transfer_price + getString(R.string.yuan_unit));
			// A transaction_time of 0 shows the blank string; otherwise it is formatted with the
			// default date format.
			tvSuccTime.setText(entity.transaction_time==0?getString(R.string.blank):TimeUtils.getTime(entity.transaction_time,TimeUtils.DEFAULT_DATE_FORMAT));
			tvStatus.setText(entity.statusStr);
			// The protocol link is clickable only when status is 2.
			tvProtocol.setEnabled(entity.status==2);
			
			tvCountLabel.setText(R.string.transfer_sum_bill);
			
			tvTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Collapses every other expanded entry before toggling this one, so a click
					// leaves at most one row open.
					for (AccountTransferEntity ent : list) {
						if (ent.isExpand && list.indexOf(ent)!=position) {
							ent.isExpand = false;
						}
					}
					entity.isExpand=!entity.isExpand;
					lyDetail.setVisibility(entity.isExpand?View.VISIBLE:View.GONE);
					arrowImg.setBackgroundResource(entity.isExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);
					// Redraws all rows so the collapsed ones pick up their new state from the
					// binding below.
					notifyDataSetChanged();
				}
			});
			// Set on every bind because recycled rows would otherwise keep the previous entry's
			// expanded state.
			lyDetail.setVisibility(entity.isExpand?View.VISIBLE:View.GONE);
			arrowImg.setBackgroundResource(entity.isExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);
			tvProtocol.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", getString(R.string.transfer_protocol));
					// Long.valueOf throws NumberFormatException when the debt sign is not a
					// number; the parsed value is signed with the "debt" tag before being passed
					// as debtId.
					map.put("debtId", EncryptUtil.addSign(Long.valueOf(entity.getDebtSign()), "debt"));
					UiManager.switcher(ct, map, WebView2Activity.class);
				}
			});
			return convertView;
		}
	}

}
