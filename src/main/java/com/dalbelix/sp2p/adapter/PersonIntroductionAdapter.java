/*
 * Lists people for an introduction page in item_introduction_info rows showing photo, name,
 * position and description. The photo is loaded through LogoManager from the server root URL
 * joined with the entity's image path, and the description is parsed as HTML so its markup renders
 * as styled text.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.PersonIntroductionEntity;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class PersonIntroductionAdapter extends BaseP2pAdapter {

    public PersonIntroductionAdapter(Context ct, List<PersonIntroductionEntity> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cast needed because the base adapter is used without a type argument.
        PersonIntroductionEntity entity = (PersonIntroductionEntity) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_introduction_info, null);
        }

        ImageView logoImg = ViewHolderUtil.get(convertView, R.id.logoImg);
        TextView nameTv = ViewHolderUtil.get(convertView, R.id.nameTv);
        TextView jobTv = ViewHolderUtil.get(convertView, R.id.jobTv);
        TextView descriptionTv = ViewHolderUtil.get(convertView, R.id.descriptionTv);

        // The image path is appended to the root URL as is, with no separator added.
        LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + entity.getImage_url(), logoImg);
        nameTv.setText(entity.getName());
        // Html.fromHtml turns tags such as b or br into styled spans and line breaks; plain text
        // passes through.
        descriptionTv.setText(Html.fromHtml(entity.getDescription()));
        // The entity's position field fills the job line.
        jobTv.setText(entity.getPosition());

        return convertView;
    }
}
