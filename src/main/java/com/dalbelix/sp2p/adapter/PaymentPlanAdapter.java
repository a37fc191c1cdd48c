/*
 * Renders a payment plan list into item_invest_info rows: bill number, the combined
 * principal-and-interest amount, and receive time, formatted by StringUtils and TimeUtils.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class PaymentPlanAdapter extends BaseP2pAdapter {

    public PaymentPlanAdapter(Context ct, List<InvestDetailsInfo> paymentPlanInfos) {
        super(ct, paymentPlanInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each element is cast to InvestBillInfo, so at runtime every item in the list must be one
        // for binding to succeed.
        InvestBillInfo paymentPlanInfo = (InvestBillInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invest_info, null);
        }

        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timetxt = ViewHolderUtil.get(convertView, R.id.time_txt);

        numberTxt.setText(paymentPlanInfo.getBillInvestNo());
        // Shows the single principal-plus-interest figure from the bill, not a sum of separate
        // parts.
        String amount = StringUtils.setAmount(paymentPlanInfo.getPrincipalInterest());
        amountTxt.setText(amount);
        // getReceiveTime is passed straight to TimeUtils.getTime, with no zero check here.
        timetxt.setText(TimeUtils.getTime(paymentPlanInfo.getReceiveTime()));

        return convertView;
    }
}
