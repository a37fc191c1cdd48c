/*
 * Renders rows of discount items, each a MyDiscountItemView, in one of two modes fixed when the
 * adapter is built: cash red packets, which show an amount in yuan and have an integer status, or
 * rate coupons, which show a percent and have a string status. getView reuses rows through a
 * ViewHolder kept in the view tag. It fills the shared condition and period texts and shows or
 * hides the checkbox. It then picks the background and text colors from the item's status through
 * setListColor and setColor.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.RedPacketEntity;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.widget.MyDiscountItemView;

import java.util.List;

/**
 * @desc 我的红包
 */
public class RedPacketAdapter extends BaseP2pAdapter<RedPacketEntity> {
    /**红包*/
    boolean isRedPacket;
    /**红包列表*/
    List<RedPacketEntity>redPacketEntityList;
    /**是否可选*/
    boolean isSelect;

    /**
     * Leaves isRedPacket and isSelect false, so rows render in coupon mode with the checkbox
     * hidden.
     */
    public RedPacketAdapter(Context ct) {
        super(ct);
    }

    public RedPacketAdapter(Context ct, List<RedPacketEntity>redPacketEntityList, boolean isRedPacket, boolean isSelect) {
        super(ct);
        this.redPacketEntityList=redPacketEntityList;
        this.isRedPacket=isRedPacket;
        this.isSelect=isSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RedPacketEntity redPacketEntity = getItem(position);
        ViewHolder holder;
        // Only a fresh row inflates the layout and binds a holder. A recycled row gets its holder
        // back from the tag, so the code below must overwrite every piece of state the previous
        // item left.
        if (convertView == null) {
            convertView = LayoutInflater.from(ct).inflate(R.layout.item_red_packet, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still carries the previous item's check, so the checkbox is first set
        // from this item. The view's resulting state is then written back, so the entity and the
        // checkbox agree.
        holder.singleView.setChecked(redPacketEntity.isInSelected());
        redPacketEntity.setIsInSelected(holder.singleView.isChecked());

        holder.singleView.checkBox.setButtonDrawable(R.drawable.selector_my_discount_item);
        // For example, a use_rule of 100 yields 单笔满100元可使用.
        holder.singleView.conditionTv.setText("单笔满"+redPacketEntity.getUse_rule()+"元可使用");
        int bid_period=redPacketEntity.getBid_period();
        // A bid_period of 0 means no period limit; a value of 6 shows 6个月.
        if (bid_period==0){
            holder.singleView.periodTv.setText("无限制");
        }else{
            holder.singleView.periodTv.setText(bid_period+"个月");
        }

        if (isSelect){
            holder.singleView.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.singleView.checkBox.setVisibility(View.GONE);
        }

        if (isRedPacket){//红包

            holder.singleView.sourceTypeTv.setText(redPacketEntity.getRed_packet_name());
            holder.singleView.amountTv.setText(String.valueOf(redPacketEntity.getAmount()));
            holder.singleView.amountUnitTv.setText("元");
            holder.singleView.sourceTv.setText(redPacketEntity.getRedType());
            // An absolute expiry date wins when present; otherwise the relative count is shown, so
            // a limit_day of 30 gives 30天.
            if (redPacketEntity.getLimit_time()!=null){
                holder.singleView.endDateTv.setText(DateFormatUtils.formatStandardDate(redPacketEntity.getLimit_time().getTime()));
            }else {
                holder.singleView.endDateTv.setText(redPacketEntity.getLimit_day()+"天");
            }

            int status = redPacketEntity.getStatu();
            // Statuses 0 and 2 get the active look: the unused background and orange and gray text
            // groups. sourceTypeTv is set last to light gray, so that color wins even if the view
            // sits in one of the groups.
            if(status == 2 || status == 0) {

                holder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_not_used);
                setListColor(holder.singleView.orangeViews, R.color.orange);
                setListColor(holder.singleView.grayViews, R.color.text_color_gray);
                setColor(holder.singleView.sourceTypeTv,R.color.text_color_light_gray);

            } else if (status == 3) {
                holder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_used);
                setListColor(holder.singleView.orangeViews, R.color.text_color_light_gray);
                setListColor(holder.singleView.grayViews, R.color.text_color_light_gray);


            } else if (status == -1) {
                holder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_used);
                setListColor(holder.singleView.orangeViews, R.color.text_color_light_gray);
                setListColor(holder.singleView.grayViews, R.color.text_color_light_gray);

            } else {
                holder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_used);
                setListColor(holder.singleView.orangeViews, R.color.text_color_light_gray);
                setListColor(holder.singleView.grayViews, R.color.text_color_light_gray);
            }



        }else {//加息券

            // Coupons drop the row background and use backgrounds on the left and right parts
            // instead. The mode never changes within one adapter, so recycled rows need no reset.
            holder.singleView.realDiscountItem.setBackgroundResource(R.color.trans);
            holder.singleView.left_layout.setBackgroundResource(R.drawable.discount_left_bg);
            holder.singleView.right_layout.setBackgroundResource(R.drawable.discount_right_bg);

            holder.singleView.sourceTypeTv.setText("加息券");
            holder.singleView.amountTv.setText(String.valueOf(redPacketEntity.getRate()));
            holder.singleView.amountUnitTv.setText("%");
            holder.singleView.sourceTv.setText(redPacketEntity.getRateTy());

            // A missing end_time shows the blank string resource instead of a date.
            if (redPacketEntity.getEnd_time()!=null){
                holder.singleView.endDateTv.setText(DateFormatUtils.formatStandardDate(redPacketEntity.getEnd_time().getTime()));
            }else {
                holder.singleView.endDateTv.setText(ct.getResources().getText(R.string.blank));
            }

            // The coupon status is a string and equals is called on it, so it must not be null.
            String status = redPacketEntity.getStatus();
            if(status.equals("0")) {

                // Status 0 is still grayed out once end_time has passed, for example an end_time
                // one hour ago; without an end_time it stays active.
                if ((redPacketEntity.getEnd_time()!=null)&&(redPacketEntity.getEnd_time().getTime()<System.currentTimeMillis())){//已过期
                    setListColor(holder.singleView.orangeViews, R.color.text_color_light_gray);
                    setListColor(holder.singleView.grayViews, R.color.text_color_light_gray);
                }else {
                    setListColor(holder.singleView.orangeViews, R.color.orange);
                    setListColor(holder.singleView.grayViews, R.color.text_color_gray);
                }

            } else if (status.equals("2")) {
                setListColor(holder.singleView.orangeViews, R.color.text_color_light_gray);
                setListColor(holder.singleView.grayViews, R.color.text_color_light_gray);

            } else if (status.equals("3")) {

                setListColor(holder.singleView.orangeViews, R.color.text_color_light_gray);
                setListColor(holder.singleView.grayViews, R.color.text_color_light_gray);

            } else {
                setListColor(holder.singleView.orangeViews, R.color.text_color_light_gray);
                setListColor(holder.singleView.grayViews, R.color.text_color_light_gray);
            }
        }

        return convertView;
    }



    /**
     * color is a resource id, resolved to an actual color through the context's resources on each
     * call.
     */
    public void setColor(TextView textView,int color) {
        textView.setTextColor(ct.getResources().getColor(color));

    }
    /**
     * Applies the same resolved color to every TextView in the list; an empty list changes
     * nothing.
     */
    public void setListColor(List<TextView> list, int color) {
        for (int i = 0; i < list.size(); i++) {
            TextView textView = list.get(i);
            textView.setTextColor(ct.getResources().getColor(color));
        }
    }

    /**
     * ButterKnife.bind fills singleView from the row through
     * RedPacketAdapter$ViewHolder$$ViewBinder, which fails if the id is absent from the layout.
     */
    class ViewHolder {
        public View parent;
        @Bind(R.id.singleView)
        public MyDiscountItemView singleView;
        public ViewHolder(View parent) {
            this.parent = parent;
            ButterKnife.bind(this, parent);
        }
    }
}
