/*
 * Fills a list of people with overdue contracts. Each row shows the name, mobile number, overdue
 * interest, overdue days and an avatar loaded from the server root URL joined with the entity's
 * image path. Tapping a row opens BreachOfContractDetailsActivity with the entity's id, user_id
 * and name.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.PersonIntroductionEntity;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.BreachOfContractDetailsActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违约消息列表适配器
 */
public class BreachofContractAdapter extends BaseP2pAdapter<PersonIntroductionEntity> {

    public BreachofContractAdapter(Context ct, List<PersonIntroductionEntity> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_breachofcontract, null);
        }
        TextView nameTv = ViewHolderUtil.get(convertView, R.id.nameTv);
        TextView mobileTv = ViewHolderUtil.get(convertView, R.id.mobileTv);
        TextView amountTv = ViewHolderUtil.get(convertView, R.id.amountTv);
        TextView dayTv = ViewHolderUtil.get(convertView, R.id.dayTv);
        ImageView iconImg = ViewHolderUtil.get(convertView, R.id.iconImg);
        final PersonIntroductionEntity entity = list.get(position);
        nameTv.setText(entity.getName());
        mobileTv.setText(entity.getMobile());
        amountTv.setText(StringUtils.formatDouble(entity.getOverdueinterest()));
        // Days are shown as the number followed by the 天 unit, so 12 becomes "12天".
        dayTv.setText(entity.getOverdueday()+"天");
        // getImage_url is appended to ServiceConfig.getRootUrl() to form the address that
        // LogoManager loads into iconImg.
        LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + entity.getImage_url(), iconImg);
        // The click listener is set anew on each call, so a recycled row opens details for the
        // entity now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("id",entity.getId());
                map.put("user_id",entity.getUser_id());
                map.put("name",entity.getName());
                UiManager.switcher(ct, map, BreachOfContractDetailsActivity.class);
            }
        });
        return convertView;
    }
}
