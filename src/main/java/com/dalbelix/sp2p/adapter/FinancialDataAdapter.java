/*
 * Shows financial information entries, each row a plain title and a description rendered from
 * HTML.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.FinancialDataEntity;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class FinancialDataAdapter extends BaseP2pAdapter {

    public FinancialDataAdapter(Activity ct, List<FinancialDataEntity> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The raw list is cast to FinancialDataEntity, so the list given to the constructor must
        // hold only that type.
        final FinancialDataEntity financialInfo = (FinancialDataEntity) list.get(position);

        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_finacial_data_new, null);
        }

        TextView titleTv = ViewHolderUtil.get(convertView, R.id.titleTv);
        TextView descriptionTv = ViewHolderUtil.get(convertView, R.id.descriptionTv);
        titleTv.setText(financialInfo.getTitle());
        // The description goes through Html.fromHtml, so markup in it is rendered instead of being
        // shown as tags.
        descriptionTv.setText(Html.fromHtml(financialInfo.getDescription()));
        return convertView;
    }

}
