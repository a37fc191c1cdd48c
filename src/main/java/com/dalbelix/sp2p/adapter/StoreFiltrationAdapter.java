/*
 * Shows a list of filter option strings, one text row each. Rows are reused through a ViewHolder
 * stored in the view tag, so the lookups by id happen only when a row is first inflated.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;

import java.util.List;

/**
 * @desc 商品筛选
 */
public class StoreFiltrationAdapter extends BaseP2pAdapter<String> {
    public StoreFiltrationAdapter(Context ct, List<String> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout_ attributes on the item layout's root view are ignored.
            convertView = LayoutInflater.from(ct).inflate(R.layout.item_store_filtration, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The string itself is the row text; a recycled row simply has its text overwritten.
        holder.tv_filtration.setText(bean);

        return convertView;
    }

    class ViewHolder {
        TextView tv_filtration;
        ImageView iv_selected;

        public ViewHolder(View view) {
            tv_filtration = (TextView) view.findViewById(R.id.tv_filtration);
            iv_selected= (ImageView) view.findViewById(R.id.iv_selected);
        }
    }
}
