/*
 * Renders loan repayment bills as list rows, reusing the invest-info row layout; each row shows
 * the bill number, the total amount due and the repayment time.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class LoanBillAdapter extends BaseP2pAdapter<LoanBillInfo> {

    public LoanBillAdapter(Context ct, List<LoanBillInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanBillInfo info = list.get(position);
        if (convertView == null) {
            // Inflating with a null root ignores the layout_ attributes of the row's root view, so
            // the row falls back to the list's default layout params.
            convertView = inflater.inflate(R.layout.item_invest_info, null);
        }
        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        numberTxt.setText(info.getBillNo());
        // The amount shown is principal plus interest, e.g. 1000 + 12.5 gives 1012.5 before
        // StringUtils.setAmount formats it.
        amountTxt.setText(StringUtils.setAmount(info.getRepaymentCorpus() + info.getRepaymentInterest()));
        // A repaymentTime of 0 shows the dash placeholder instead of being handed to
        // TimeUtils.getTime.
        timeTxt.setText(info.getRepaymentTime() == 0 ? "- - - -" : TimeUtils.getTime(info.getRepaymentTime()));
        return convertView;
    }
}
