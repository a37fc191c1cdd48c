/*
 * Shows MoreEntity items as rows of item_more, each holding only the entry's name.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MoreEntity;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class MoreAdapter extends BaseP2pAdapter {

    public MoreAdapter(Context ct, List<MoreEntity> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cast needed because the base adapter is used without a type argument.
        MoreEntity info = (MoreEntity) list.get(position);

        if (convertView == null) {
            // Inflated without a parent; a recycled view is reused as given.
            convertView = inflater.inflate(R.layout.item_more, null);
        }
        TextView titleTv = ViewHolderUtil.get(convertView, R.id.titleTv);
        titleTv.setText(info.getName());

        return convertView;
    }
}
