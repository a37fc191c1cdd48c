/*
 * Lists the signed-in user's bank cards in a pull-to-refresh list backed by one card list that the
 * adapter wraps. Every reload sends the same request and replaces the list contents with the
 * returned records. It then refreshes the adapter and toggles the blank placeholder. Reloads come
 * from three places: pull-down, onResume and BusUnBind.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BankCardAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUnBind;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.entites.WithDrawDespoitInfo;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.WebDataManager;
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
 * 我的银行卡: the bound cards (the records of OPT 213) with set-default / unbind in each row, and "add"
 * through WebDataManager.bindBankCard. Reloads on resume and on BusUnBind. It never sets a result, so
 * Recharge/WithDraw (request 0) don't take its return for a finished payment.
 */
public class BankCardActivity extends BaseActivity {

    private PullToRefreshListView listView;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<BankCardInfo> cards = new ArrayList<BankCardInfo>();
    private BankCardAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_pulltorefreshlistview;
    }

    /**
     * Nothing is requested here; onResume, which follows creation, performs the first load.
     */
    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.my_bank_card);
        titleManager.setRightLayout(R.string.add_bank_card, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                WebDataManager.bindBankCard(context);
            }
        });
        listView = find(R.id.app_pulltorefreshlistView);
        adapter = new BankCardAdapter(this, cards);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingData();
            }

            // Pull-up does nothing because the request carries no paging parameters and returns
            // every card at once.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadingData();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    public void onEventMainThread(BusUnBind busUnBind) {
        loadingData();
    }

    private void loadingData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "213");
        map.put("userId", app.getSignedUserId());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The pull animation is ended first, before the response is parsed.
                listView.onRefreshComplete();
                WithDrawDespoitInfo info = FastJsonUtils.getBean(obj.toString(), WithDrawDespoitInfo.class);
                cards.clear();
                // Replacing rather than appending keeps repeated reloads from duplicating rows.
                cards.addAll(info.getRecords());
                adapter.notifyDataSetChanged();
                // The placeholder is shown when no cards come back and hidden otherwise.
                find(R.id.blank_layout).setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, null);
    }
}
