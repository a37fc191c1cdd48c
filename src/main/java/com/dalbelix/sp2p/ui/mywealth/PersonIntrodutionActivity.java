/*
 * Shows a paged pull-to-refresh list for the signed-in user. The title and a showType filter both
 * come from the launching intent. Page 1 loads on create and on pull-down, and the next page loads
 * on pull-up. The first non-empty reply builds the list and adapter, and each later reply is
 * appended through that adapter. Pull-up stays enabled only while replies come back full.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PersonIntroductionAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.PersonIntroductionEntity;
import com.dalbelix.sp2p.manager.LoginManager;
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

public class PersonIntrodutionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;
    private PersonIntroductionAdapter adapter;
    /**
     * Null until the first non-empty page is parsed. After that, every reply is appended through
     * the adapter.
     */
    private List<PersonIntroductionEntity> introductionList;
    /**
     * Shared by both pull directions. It is reset to 1 on pull-down and raised before each pull-up
     * request.
     */
    private int currPage = 1;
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
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(getIntent().getStringExtra("title"));
        listView = find(R.id.app_pulltorefreshlistView);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing rather than nulling keeps the existing adapter, so the fresh page 1 is
                // appended into the emptied list.
                if (introductionList != null)
                    introductionList.clear();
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
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "710");
        map.put("userId", app.getSignedUserId());
        map.put("currPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);
        map.put("deviceType", "2");
        // showType is passed through from the intent unchanged, so the caller chooses which
        // records are requested.
        map.put("showType", getIntent().getStringExtra("showType"));

        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped first, so it also stops when parsing throws.
                listView.onRefreshComplete();
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void updateView(JSONObject obj) throws JSONException {
        // Records sit under mainData.page in this reply, not in a top-level array.
        JSONArray array = obj.optJSONObject("mainData").optJSONArray("page");
        // Example: with pageSize 10, a page of 10 records enables pull-up (BOTH), while 4 records
        // leaves only pull-down.
        listView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout blankLayout = find(R.id.blank_layout);
        // An empty reply shows the blank layout only before any list exists. Later empty pages
        // keep the list on screen.
        if (array != null && array.length() != 0 || introductionList != null) {
            blankLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            blankLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        if (introductionList == null) {
            introductionList = FastJsonUtils.getBeans(array.toString(), PersonIntroductionEntity.class);
            // A null parse result leaves introductionList null, so the next reply is treated as a
            // first load again.
            if (introductionList != null) {
                adapter = new PersonIntroductionAdapter(this, introductionList);
                listView.setAdapter(adapter);
            }
        } else {
            List<PersonIntroductionEntity> moreData = FastJsonUtils.getBeans(String.valueOf(array), PersonIntroductionEntity.class);
            if (moreData != null) {
                adapter.addData(moreData);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
