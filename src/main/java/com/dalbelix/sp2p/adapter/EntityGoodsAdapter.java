/*
 * RecyclerView adapter for physical goods in the points mall; each card shows the name, a points
 * price built as HTML and an image from the server root URL. A focus listener stores the focused
 * item's position in currentPosition, and the long-click handler reports that stored position to
 * the long-click listener. The exchange button does nothing unless LoginManager.isLogin passes,
 * and then it opens ProductDetailsActivity for the item. The listener setters only store
 * references.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.listener.OnItemClickListener;
import com.dalbelix.sp2p.widget.listener.OnItemLongClickListener;
import com.dalbelix.sp2p.widget.listener.OnItemSelectedListener;

import java.util.HashMap;
import java.util.List;

public class EntityGoodsAdapter extends RecyclerView.Adapter<EntityGoodsAdapter.ViewHolder> {
    private static final String TAG = EntityGoodsAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context mContext;
    private List<AppStoreEntity.EntityGoodsBean> mList;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Position of the last item that gained focus, read from the view's tag; it stays 0 until some
     * item gains focus.
     */
    private int currentPosition;

    public EntityGoodsAdapter(Context context, List<AppStoreEntity.EntityGoodsBean> list) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_virtual, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AppStoreEntity.EntityGoodsBean bean = mList.get(position);
        holder.mTv_name.setText(bean.name);
        // The price line is assembled from a label, the spend_scroe value and a points suffix,
        // then rendered with Html.fromHtml so markup from getSpecialText is styled.
        holder.mTv_price.setText(Html.fromHtml(StringUtils.getSpecialText("尊享价：", "" + bean.spend_scroe, " 积分")));
        LogoManager.setImageViewBitmap(mContext, ServiceConfig.getRootUrl() + bean.image_url, holder.mIv_bg);

        // 给每个Item设置可聚焦属性
        holder.itemView.setFocusable(true);
        // The tag is rewritten on each bind, so a recycled view reports its new position rather
        // than the one it had before.
        holder.itemView.setTag(position);
        // Item获得焦点时记录其位置
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "焦点监听器被调用了");
                Log.d(TAG, "hasFocus=" + hasFocus);
                if (hasFocus) {
                    currentPosition = (int) holder.itemView.getTag();
                    Log.d(TAG, "getTag=" + currentPosition);
                    Log.i(TAG, "The view hasFocus=" + v + ", holder.itemView=" + holder.itemView);
                }
            }
        });
        holder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登陆
                if (!LoginManager.isLogin(mContext)){
                    return ;
                }

                HashMap<String, Object> map = new HashMap<>();
                // appSign is sent as goodsId together with type "1".
                map.put("goodsId", bean.appSign);
                map.put("type", "1");
                UiManager.switcher(mContext, map, ProductDetailsActivity.class);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reports currentPosition, the last focused item, rather than this holder's
                // position. The long-click listener must be set before a long click, and returning
                // true consumes the event.
                mOnItemLongClickListener.onItemLongClick(v, currentPosition);
                return true;
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Looks up the four child views once when the holder is created, so binding only sets their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        Button btn_duihuan;
        TextView mTv_name;
        private final TextView mTv_price;
        private final ImageView mIv_bg;

        ViewHolder(View itemView) {
            super(itemView);
            btn_duihuan = (Button) itemView.findViewById(R.id.btn_duihuan);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mTv_price = (TextView) itemView.findViewById(R.id.tv_price);
            mIv_bg = (ImageView) itemView.findViewById(R.id.iv_bg);
        }
    }
}
