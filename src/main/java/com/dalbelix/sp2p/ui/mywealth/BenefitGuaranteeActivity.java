/*
 * Loads a list of information columns once in initView and shows it through MoreAdapter. Tapping a
 * row opens a screen chosen from that row's column_key. SCREENS maps the key to a dedicated
 * activity, and any key not in the map opens NoticeWebViewActivity instead. Either way, the target
 * receives the row's name as title and its column_no as showType.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MoreAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MoreEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.NoticeWebViewActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 权益保障:信息栏目列表 (OPT 720)。column_key 选页面，column_no 作为 showType 传入。
 */
public class BenefitGuaranteeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * This static map is filled once at class load; a new column_key gets its own screen by adding
     * an entry here.
     */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("data", FinancialDataActivity.class);
        SCREENS.put("people", PersonIntrodutionActivity.class);
        SCREENS.put("breach", BreachOfContractActivity.class);
        SCREENS.put("regulatory", RegulatoryDataActivity.class);
    }

    private List<MoreEntity> mList = new ArrayList<>();
    private MoreAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_benefit_guarantee;
    }

    @Override
    protected void initView() {
        titleManager.setTitleTxt(R.string.benefit_guarantee);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        ListView listView = find(R.id.listView);
        mAdapter = new MoreAdapter(context, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "720");
        // The same fixed value is sent with every request.
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                mList.clear();
                // The list is refilled in place because the adapter holds this same instance.
                mList.addAll(JSON.parseArray(obj.optString("list"), MoreEntity.class));
                mAdapter.notifyDataSetChanged();
            }
        }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MoreEntity entity = mList.get(position);
        // A null key and an unknown key both return null here, which selects the fallback below.
        Class<?> screen = SCREENS.get(entity.getColumn_key());
        Map<String, Object> map = new HashMap<>();
        map.put("title", entity.getName());
        map.put("showType", entity.getColumn_no());
        UiManager.switcher(context, map, screen == null ? NoticeWebViewActivity.class : screen);
    }
}
