/*
 * Shows one points-mall good and exchanges it for points. params builds the shared request from
 * the goodsId and type extras and the signed user id, so the detail load (531) and the exchange
 * (532) differ only in OPT. sendRequest fills the views and keeps name and spendScore for the
 * confirmation dialog. A confirmed exchange shows the server's message and then reloads the
 * details, so stock and score update.
 */
package com.dalbelix.sp2p.ui.integralmall;

import android.view.View;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品详情: one goods of the points mall (goodsId, type "1" entity / "0" virtual) and its exchange for points.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * name stays null until the first detail response arrives, and onClick relies on that.
     */
    private String goodsId, type, name;
    private int spendScore;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setTitleTxt(R.string.product_details);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        goodsId = getIntent().getStringExtra("goodsId");
        type = getIntent().getStringExtra("type");
        find(R.id.btn_exchange).setOnClickListener(this);
        sendRequest();
    }

    /**
     * Called with "531" for the details and "532" for the exchange.
     */
    private Map<String, String> params(String opt) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", opt);
        map.put("goodsId", goodsId);
        map.put("type", type);
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        return map;
    }

    private void sendRequest() {
        NetWorkUtil.volleyHttpGet(context, params("531"), new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                name = obj.optString("name");
                // The server's key is read as spelled here, and optInt gives 0 when it is missing.
                spendScore = obj.optInt("spend_scroe");
                setText(R.id.tv_goods_name, name);
                setText(R.id.tv_spend_score, spendScore + "积分");
                setText(R.id.tv_stock, obj.optInt("stock") + "件");
                setText(R.id.tv_description, obj.optString("description"));
                setText(R.id.tv_my_score, "我的积分：" + obj.optInt("score") + "分");
                // image_url is treated as a path relative to the root URL.
                LogoManager.setImageViewBitmap(context, ServiceConfig.getRootUrl() + obj.optString("image_url"),
                        find(R.id.iv_goods));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps before the details have loaded are ignored, so the dialog never shows without a
        // price and name.
        if (name == null) return;
        // The exchange_confirm text is filled with the score and then the goods name.
        DialogManager.showDialog(context, getString(R.string.exchange_confirm, "" + spendScore, name), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkUtil.volleyHttpGet(context, params("532"), new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        DialogManager.redPacketOrExpMoneyDialog(context, obj.optString("msg"));
                        // The details are reloaded after an exchange so the stock and the user's
                        // score reflect it.
                        sendRequest();
                    }
                });
            }
        });
    }
}
