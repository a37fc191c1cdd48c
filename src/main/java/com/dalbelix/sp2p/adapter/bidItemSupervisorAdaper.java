/*
 * Shows each supervision entry's name next to a tappable look text. Tapping collects the entry's
 * image URLs and turns relative ones into full URLs using the server root. It then opens an image
 * pager at the first picture with downloading enabled.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.BidItemSupervisorInfo;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 标的监管的adapter
 */
public class bidItemSupervisorAdaper extends BaseP2pAdapter<BidItemSupervisorInfo> {

    public bidItemSupervisorAdaper(Context ct, List<BidItemSupervisorInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BidItemSupervisorInfo bidItemSupervisorInfo=list.get(position);
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_bid_item_supervisor,null);
        }
        TextView nameTxt=ViewHolderUtil.get(convertView,R.id.name_txt);
        nameTxt.setText(bidItemSupervisorInfo.getName());
        TextView lookTxt=ViewHolderUtil.get(convertView,R.id.look_txt);
        // The listener is replaced on every getView call and captures this row's item, so a
        // recycled row opens the current entry's pictures and not an earlier one's.
        lookTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL list makes the tap do nothing.
                if (!ListUtils.isEmpty(bidItemSupervisorInfo.getUrl())){
                    ArrayList<String> pictureList = new ArrayList<String>();
                    // Entries that are empty or already contain http are kept as they are, while a
                    // path such as /img/a.jpg becomes the root URL plus /img/a.jpg. The order and
                    // count of the result match the source list.
                    for(int i=0;i<bidItemSupervisorInfo.getUrl().size();i++) {
                        // relative paths are prefixed with the server root
                        if (!StringUtils.isEmpty(bidItemSupervisorInfo.getUrl().get(i)) && !bidItemSupervisorInfo.getUrl().get(i).contains("http")) {
                            pictureList.add(ServiceConfig.getRootUrl() + bidItemSupervisorInfo.getUrl().get(i));
                        } else {
                            pictureList.add(bidItemSupervisorInfo.getUrl().get(i));
                        }
                    }
                    // Start index 0 is below the list size, because the list is non-empty and each
                    // URL adds exactly one entry.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(pictureList)//图片数据
                            .setPosition(0)//图片下标（从第一张图片开始浏览）,不能大于图片数据的总长
                            .setDownloadPath("pictureviewer")//图片下载到sd卡的路径
                            .needDownload(true)//是否需要有下载功能
                            .setPlacrHolder(R.drawable.app_logo)//设置下载过程中的显示图片
                            .build();
                    ImagePagerActivity.startActivity(ct,config);
                }
            }
        });
        return convertView;
    }


}
