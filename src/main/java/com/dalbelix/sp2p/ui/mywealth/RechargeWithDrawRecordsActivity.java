/*
 * Reuses TransactionRecordsActivity's paged list and rows, changing only the title and the
 * request, which becomes OPT 283 plus the intent's type in place of OPT 282.
 */
package com.dalbelix.sp2p.ui.mywealth;

import com.dalbelix.sp2p.R;

import java.util.Map;

/**
 * Recharge or withdrawal history, by the "type" extra: "recharge" or "withDrawDespoit".
 */
public class RechargeWithDrawRecordsActivity extends TransactionRecordsActivity {

    /**
     * Any type other than "recharge", a missing extra included, gets the withdrawal title.
     */
    private boolean isRecharge() {
        return "recharge".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected int getTitleRes() {
        return isRecharge() ? R.string.recharge_records : R.string.withdraw_deposit_records;
    }

    @Override
    protected void putParams(Map<String, String> map) {
        map.put("OPT", "283");
        // A missing extra puts null here, and NetWorkUtil.buildUrl skips null values, so the
        // server then gets no type.
        map.put("type", getIntent().getStringExtra("type"));
    }
}
