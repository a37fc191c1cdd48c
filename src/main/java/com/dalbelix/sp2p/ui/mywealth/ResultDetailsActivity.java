/*
 * Shows a fixed success message chosen by the intent's type extra, and closes when the complete
 * button is pressed. Only expBid builds its text from further extras: amt, period and interest are
 * formatted into result_exp_bid_desc. Every other type uses a title and description resource pair.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * Success page after a money operation; "type" is bid, expBid (with amt, period, interest), pubTransfer,
 * recharge or withDrawDespoit.
 */
public class ResultDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_details);
        titleManager.setTitleTxt(R.string.result_details);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        Intent in = getIntent();
        String type = in.getStringExtra("type");
        TextView title = find(R.id.result_title_txt);
        TextView desc = find(R.id.result_desc_txt);
        // Any type not matched here, including null or "bid", falls through to the bid texts in
        // the final branch.
        if ("expBid".equals(type)) {
            title.setText(R.string.result_exp_bid);
            // period goes through getExtras().get and String.valueOf, so a number or a string both
            // work; a missing period becomes the text "null".
            desc.setText(getString(R.string.result_exp_bid_desc, in.getStringExtra("amt"),
                    String.valueOf(in.getExtras().get("period")), in.getStringExtra("interest")));
        } else if ("pubTransfer".equals(type)) {
            title.setText(R.string.result_pub_transfer);
            desc.setText(R.string.result_pub_transfer_desc);
        } else if ("recharge".equals(type)) {
            title.setText(R.string.result_recharge);
            desc.setText(R.string.result_recharge_desc);
        } else if ("withDrawDespoit".equals(type)) {
            title.setText(R.string.result_withdraw);
            desc.setText(R.string.result_withdraw_desc);
        } else {
            title.setText(R.string.result_bid);
            desc.setText(R.string.result_bid_desc);
        }
        find(R.id.complete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
