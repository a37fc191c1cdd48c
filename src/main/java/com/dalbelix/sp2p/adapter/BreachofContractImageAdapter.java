/*
 * Shows the images of a contract-breach project, one ImageView per row, each loaded by LogoManager
 * from the server root URL joined with the entity's picUrl.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.IntroductionImageEntity;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 违约项目图片列表适配器
 */
public class BreachofContractImageAdapter extends BaseP2pAdapter<IntroductionImageEntity> {

    public BreachofContractImageAdapter(Context ct, List<IntroductionImageEntity> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; with a null parent the layout
        // root's layout params are not applied.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_breachofcontract_image, null);
        }

        IntroductionImageEntity entity = list.get(position);

        ImageView iconImg = ViewHolderUtil.get(convertView, R.id.iconImg);

        // The load is requested on every getView call, so a recycled row is pointed at the current
        // item's picture.
        LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + entity.getPicUrl(), iconImg);

        return convertView;
    }
}
