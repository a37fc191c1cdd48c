/*
 * Lists label and value pairs from SubjectEntity items, showing each item's name beside its audit
 * content.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.SubjectEntity;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * @desc 标的抵押担保的adapter
 */
public class bidItemNewLabelAdaper extends BaseP2pAdapter<SubjectEntity>{
    public bidItemNewLabelAdaper(Context ct, List<SubjectEntity> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the base adapter's list directly by position, so position must be within its size.
        final SubjectEntity subjectEntity=list.get(position);
        if (convertView==null){
            // Only a missing convertView is inflated; recycled rows just get both texts
            // overwritten.
            convertView=inflater.inflate(R.layout.item_bid_item_new_label,null);
        }
        TextView nameTxt= ViewHolderUtil.get(convertView,R.id.name_txt);
        TextView valueTxt = ViewHolderUtil.get(convertView,R.id.value_txt);
        nameTxt.setText(subjectEntity.getName());
        valueTxt.setText(subjectEntity.getAudit_content());
        return convertView;
    }
}
