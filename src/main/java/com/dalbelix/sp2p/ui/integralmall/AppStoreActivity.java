/*
 * Points-mall home screen: a horizontal row of virtual goods, a two-column grid of physical goods,
 * and a points label plus a sign-in button. Each onResume fetches OPT 530 and refills, in place,
 * the two lists that the adapters also hold, then notifies both adapters. The points label shows
 * the score for a logged-in user and a login/register prompt otherwise. Both the label and the
 * sign-in button go through onClick. A long press on a physical good opens ProductDetailsActivity
 * with type "1", but only for a logged-in user.
 */
package com.dalbelix.sp2p.ui.integralmall;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.EntityGoodsAdapter;
import com.dalbelix.sp2p.adapter.GalleryVirtualGoodAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.AppStoreEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.login.RegisterActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分商城: virtual and physical goods, the user's points and the way to the daily sign-in.
 */
public class AppStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These list instances are handed to the adapters, so the contents are replaced in place and
     * the lists are never reassigned.
     */
    private List<AppStoreEntity.VirtualGoodsBean> virtualList = new ArrayList<>();
    private List<AppStoreEntity.EntityGoodsBean> entityList = new ArrayList<>();
    private GalleryVirtualGoodAdapter virtualAdapter;
    private EntityGoodsAdapter entityAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_store;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setTitleTxt(R.string.integral_mall);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        RecyclerView rvVirtual = find(R.id.rv_virtual);
        rvVirtual.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        virtualAdapter = new GalleryVirtualGoodAdapter(context, virtualList);
        rvVirtual.setAdapter(virtualAdapter);
        RecyclerView rvEntity = find(R.id.rv_entity);
        rvEntity.setLayoutManager(new GridLayoutManager(context, 2));
        entityAdapter = new EntityGoodsAdapter(context, entityList);
        // A long press, not a tap, opens the details, and guests get no reaction.
        entityAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                if (LoginManager.isLogin(context)) {
                    Map<String, Object> map = new HashMap<>();
                    // The good's appSign is sent as the goodsId extra.
                    map.put("goodsId", entityList.get(position).appSign);
                    map.put("type", "1");
                    UiManager.switcher(context, map, ProductDetailsActivity.class);
                }
            }
        });
        rvEntity.setAdapter(entityAdapter);
        find(R.id.tv_points).setOnClickListener(this);
        find(R.id.tv_sign_in).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the goods and the points after returning from the
        // sign-in or details screens.
        sendRequest();
    }

    private void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "530");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Each list is cleared before adding, so repeated resumes do not duplicate goods.
                virtualList.clear();
                virtualList.addAll(JSON.parseArray(obj.optString("virtualGoods"), AppStoreEntity.VirtualGoodsBean.class));
                entityList.clear();
                entityList.addAll(JSON.parseArray(obj.optString("entityGoods"), AppStoreEntity.EntityGoodsBean.class));
                virtualAdapter.notifyDataSetChanged();
                entityAdapter.notifyDataSetChanged();
                // Login is checked when the response arrives, not when the request was sent.
                if (BaseApplication.getInstance().isUserLogin()) {
                    setText(R.id.tv_points, "我的积分：" + obj.optInt("score") + "分");
                } else {
                    setText(R.id.tv_points, getString(R.string.login_register));
                }
            }
        });
    }

    /** Guests are sent to registration (then login); users go to the daily sign-in. */
    @Override
    public void onClick(View v) {
        if (!BaseApplication.getInstance().isUserLogin()) {
            Map<String, Object> map = new HashMap<>();
            // The flag tells RegisterActivity that the user came from the mall.
            map.put("isFromAppStore", true);
            UiManager.switcher(context, map, RegisterActivity.class);
        } else {
            UiManager.switcher(context, SignInActivity.class);
        }
    }
}
