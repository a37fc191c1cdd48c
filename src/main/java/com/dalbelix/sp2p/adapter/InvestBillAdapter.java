/*
 * Binds investment bills into item_invest_info rows, each showing the bill number, the total
 * received amount and the receive time. The amount adds principal, interest and the added amount
 * before StringUtils.setAmount formats it.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class InvestBillAdapter extends BaseP2pAdapter {


    public InvestBillAdapter(Context ct, List<InvestBillInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter is used without a type argument, so items come back as Object and each
        // must be an InvestBillInfo for this cast.
        InvestBillInfo billInfo = (InvestBillInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invest_info, null);
        }

        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timetxt = ViewHolderUtil.get(convertView, R.id.time_txt);

        numberTxt.setText(billInfo.getBillInvestNo());
        // Sums the three parts before formatting, e.g. principal 1000, interest 50 and added 5 are
        // formatted as 1055.
        String amount = StringUtils.setAmount(billInfo.getReceiveCorpus() + billInfo.getReceiveInterest() + billInfo.getAdd_amount());
        amountTxt.setText(amount);
        timetxt.setText(TimeUtils.getTime(billInfo.getReceiveTime()));

        return convertView;
    }
}
