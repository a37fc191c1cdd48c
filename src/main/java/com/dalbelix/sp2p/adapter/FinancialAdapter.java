/*
 * Lists investable products with title, rate, period, remaining amount and funding progress, plus
 * a buy button whose label and state come from the pre-release flag and the status. Tapping the
 * button opens BidInfoActivity for the product's signed bid id.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialAdapter extends BaseP2pAdapter {

    /**
     * Takes an Activity because the click handler casts ct back to Activity to start the bid
     * screen with a request code.
     */
    public FinancialAdapter(Activity ct, List<FinancialInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final FinancialInfo financialInfo = (FinancialInfo) list.get(position);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_finacial, null);

        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
        TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
        TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
        TextView availableBalanceTxt = ViewHolderUtil.get(convertView, R.id.available_balance_txt);
        ProgressBar purchaseProgress = ViewHolderUtil.get(convertView, R.id.purchase_progress);
        Button buybBtn = ViewHolderUtil.get(convertView, R.id.buy);

        // The bid number and title are joined with a single space.
        titleTxt.setText(financialInfo.getBidNo() + " " + financialInfo.getTitle());
        // The rate gets a percent sign, so 8.5 shows as "8.5%".
        aprTxt.setText(financialInfo.getApr() + "%");
        periodTxt.setText(financialInfo.getPeriod() + financialInfo.getPeriodUnit());
        availableBalanceTxt.setText(StringUtils.setAmount(financialInfo.getCanInvestedAmount()));
        // getLoanSchedule is used directly as the progress value, measured against the bar's max
        // from the layout.
        purchaseProgress.setProgress(financialInfo.getLoanSchedule());
        // Pre-release is checked first, so a pre-release product stays disabled even with status
        // 1. Otherwise status 1 means buyable, and any other status shows sold out.
        if (financialInfo.isPreRelease()) {
            buybBtn.setText("预发售");
            buybBtn.setEnabled(false);
        } else if (financialInfo.getStatus() == 1) {
            buybBtn.setEnabled(true);
            buybBtn.setText("立即购买");
        } else {
            buybBtn.setText("已售罄");
            buybBtn.setEnabled(false);
        }

        // The listener is attached even to disabled buttons; a disabled Button does not deliver
        // clicks, so only the buyable case can navigate.
        buybBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("bidId", financialInfo.getBidIdSign());
                UiManager.switcher((Activity) ct, map, BidInfoActivity.class, 0);
            }
        });
        return convertView;
    }

}
