/*
 * Feeds a RecyclerView with virtual goods held in a list. Each row shows the item name, a points
 * price rendered from HTML, and a background image loaded from the server root URL joined with the
 * item's image path. The redeem button opens the product details screen with the item's appSign as
 * goodsId and type "0", and only does so while the user is logged in.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.AppStoreEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.integralmall.ProductDetailsActivity;
import com.dalbelix.sp2p.utils.DensityUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class GalleryVirtualGoodAdapter extends RecyclerView.Adapter<GalleryVirtualGoodAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list, kept by reference and not copied, so the caller's later changes show after a
     * notify call; null counts as empty in getItemCount.
     */
    private List<AppStoreEntity.VirtualGoodsBean> mDatas;
    DensityUtil densityUtil;

    /**
     * Leaves every field null and only getItemCount copes with that by returning 0, so the
     * two-argument constructor must be used before the adapter creates or binds rows.
     */
    public GalleryVirtualGoodAdapter() {
    }

    public GalleryVirtualGoodAdapter(Context context, List<AppStoreEntity.VirtualGoodsBean> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        densityUtil = new DensityUtil(context);
        mContext = context;

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params resolve against it.
        View view = mInflater.inflate(R.layout.item_virtual, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Child views are looked up once per created holder and cached in it, so binding does no
        // lookups while scrolling.
        viewHolder.btn_duihuan = (Button) view.findViewById(R.id.btn_duihuan);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final AppStoreEntity.VirtualGoodsBean bean = mDatas.get(position);
        holder.tv_name.setText(bean.name);
        // The points value is concatenated with an empty string to pass it as text between the
        // prefix and suffix, and the returned markup is parsed by Html.fromHtml.
        holder.tv_price.setText(Html.fromHtml(StringUtils.getSpecialText("尊享价：", bean.spend_scroe + "", " 积分")));
        // bean.image_url is appended directly to the root URL, with no separator added here.
        LogoManager.setImageViewBitmap(mContext, ServiceConfig.getRootUrl() + bean.image_url, holder.iv_bg);

        // A fresh listener is set on every bind so the captured bean matches the item now in this
        // recycled row.
        holder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in the tap does nothing here.
                if (LoginManager.isLogin(mContext)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("goodsId", bean.appSign);
                    map.put("type", "0");
                    UiManager.switcher(mContext, map, ProductDetailsActivity.class);
                }
            }
        });
    }

    /**
     * Plain holder whose fields are filled in onCreateViewHolder, not by this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_duihuan;
        TextView tv_name;
        ImageView iv_bg;
        TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
