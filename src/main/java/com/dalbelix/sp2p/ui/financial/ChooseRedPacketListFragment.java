/*
 * Shows a list of red packets or rate coupons passed in through the fragment arguments, lets the
 * user pick at most one, and posts the choice on the EventBus before closing the host activity.
 * onCreateView runs initViews before initData. initViews reads the isRedPacket flag and builds the
 * adapter over an empty list; initData then swaps in the entity's list, marks the item matching
 * selectRedId and refills the adapter. The isRedPacket flag decides throughout whether items are
 * matched by id and posted as BusRedSelector, or matched by app_sign and posted as
 * BusRateSelector.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RedPacketAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusRateSelector;
import com.dalbelix.sp2p.bus.BusRedSelector;
import com.dalbelix.sp2p.entites.BidInvestEntity;
import com.dalbelix.sp2p.entites.RedPacketEntity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表
 */
public class ChooseRedPacketListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, android.view.View.OnClickListener {

	private PullToRefreshListView pullLv;
	private RedPacketAdapter mAdapter;
	/**
	 * Shared with the adapter at first; in select mode initData replaces it with the list from the
	 * invest entity, so later reads and selections go to that list.
	 */
	List<RedPacketEntity> _list;

	BidInvestEntity entity;
	String selectRedId;
	/**
	 * Amount entered on the previous screen; items whose use_rule is above it cannot be chosen.
	 */
	double investMoney;
	Button sureBtn;
	boolean isRedPacket;

	public static ChooseRedPacketListFragment getInstance(Bundle bundle) {
		ChooseRedPacketListFragment fragment = new ChooseRedPacketListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private View view;
	private boolean mSelectMode;
	public static final String ARGS_MODE = "select_mode";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_choose_redpacket, container,
				false);
		initViews();
		initData();
		return view;
	}

	public void initData() {
		if (getArguments() != null) {
			mSelectMode = getArguments().getBoolean(ARGS_MODE);

			if (mSelectMode) {
				investMoney = getArguments().getDouble("inputAmount", 0);
				entity = (BidInvestEntity) getArguments().getSerializable(
						"investEntity");
				// isRedPacket is already set here because initViews runs before initData.
				if (isRedPacket) {
					_list = entity.getRedPacketList();
				} else {
					_list = entity.getRateList();
				}
				selectRedId = getArguments().getString("selectRedId");

			}
		}

		// Marks only the item whose key equals the preselected id, so reopening the screen shows
		// the earlier choice; with no matching key every item ends up unselected.
		if (isRedPacket) {
			for (int i = 0; i < _list.size(); i++) {
				if (_list.get(i).getId().equals(this.selectRedId)) {
					_list.get(i).setIsInSelected(true);
				} else {
					_list.get(i).setIsInSelected(false);
				}
			}
		} else {
			for (int i = 0; i < _list.size(); i++) {
				if (_list.get(i).getApp_sign().equals(this.selectRedId)) {
					_list.get(i).setIsInSelected(true);
				} else {
					_list.get(i).setIsInSelected(false);
				}
			}
		}

		// The adapter was built over the initial empty list, so it is cleared and given the
		// current _list here.
		mAdapter.clearAdapter();
		mAdapter.addData(_list);
		mAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		pullLv = find(R.id.pullLv, view);

		sureBtn = find(R.id.sureBtn, view);
		_list = new ArrayList<RedPacketEntity>();

		isRedPacket = getArguments().getBoolean("isRedPacket");
		mAdapter = new RedPacketAdapter(ac, _list, isRedPacket, true);
		pullLv.getRefreshableView().setAdapter(mAdapter);
		pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullLv.setOnItemClickListener(this);

		sureBtn.setOnClickListener(this);

	}

	/**
	 * Toggles the tapped item and clears all others, which keeps at most one item selected;
	 * tapping the selected item again leaves none, and the confirm button is enabled only while
	 * one remains selected.
	 */
	public void setSelection(int position) {
		for (int i = 0; i < _list.size(); i++) {
			if (i == position) {
				RedPacketEntity _entity = _list.get(position);
				_list.get(i).setIsInSelected(!_entity.isInSelected());
			} else {
				_list.get(i).setIsInSelected(false);
			}
		}

		if (checkHasSelect()) {
			sureBtn.setEnabled(true);
		} else {
			sureBtn.setEnabled(false);
		}
	}

	// 确认是否已经选择规则
	public boolean checkHasSelect() {
		boolean isSelected = false;
		for (int i = 0; i < _list.size(); i++) {
			if (_list.get(i).isInSelected()) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the _list index, so row 1 maps to item 0. For example,
		// with investMoney 500 and a use_rule of 1000 the toast shows the minimum and the
		// selection stays as it was.
		RedPacketEntity _entity = _list.get(position - 1);

		if (this.investMoney < _entity.getUse_rule()) {
			Toast.makeText(ac, "满" + _entity.getUse_rule() + "元使用",
					Toast.LENGTH_SHORT).show();
		} else {
			setSelection(position - 1);
			mAdapter.notifyDataSetChanged();
		}

	}

	public void selectEnter() {
		// Stays -1 when nothing is selected; the loop keeps the last selected index, which is the
		// only one because setSelection allows at most one.
		int selectPosition = -1;
		for (int i = 0; i < _list.size(); i++) {
			if (_list.get(i).isInSelected()) {
				selectPosition = i;
			}

		}

		if (isRedPacket) {
			BusRedSelector redEntity = new BusRedSelector();
			if (selectPosition != -1) {
				RedPacketEntity _entity = _list.get(selectPosition);
				redEntity.setMoney(_entity.getAmount());
				redEntity.setRedId(_entity.getId());
				redEntity.setUse_rule(_entity.getUse_rule());
			}
			// Posted even when nothing is selected, in that case with none of its fields set.
			EventBus.getDefault().post(redEntity);
		} else {
			BusRateSelector rateEntity = new BusRateSelector();
			if (selectPosition != -1) {
				RedPacketEntity _entity = _list.get(selectPosition);
				rateEntity.setRate(_entity.getRate());
				rateEntity.setApp_sign(_entity.getApp_sign());
				rateEntity.setUse_rule(_entity.getUse_rule());
			}

			EventBus.getDefault().post(rateEntity);
		}

		ac.finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureBtn:
			selectEnter();
			break;
		}
	}
}
