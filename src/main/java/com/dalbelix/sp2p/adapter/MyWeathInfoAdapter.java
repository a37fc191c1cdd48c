/*
 * Shows each MyWeathInfo as a list row with an icon and a title, reusing a recycled row view when
 * the list offers one.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class MyWeathInfoAdapter extends BaseP2pAdapter<MyWeathInfo> {

    public MyWeathInfoAdapter(Context ct, List<MyWeathInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyWeathInfo info = list.get(position);
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the XML layout params of the row root
            // while leaving the list to attach the view itself.
            convertView = inflater.inflate(R.layout.item_my_wealth_info, parent, false);
        }
        ImageView iconImg = ViewHolderUtil.get(convertView, R.id.icon_img);
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
        // getIcon must return a drawable resource id, since setImageResource takes an id and not a
        // bitmap or path.
        iconImg.setImageResource(info.getIcon());
        titleTxt.setText(info.getTitle());
        return convertView;
    }
}
