/*
 * Reuses BidRecordsActivity's paged list and adapter, but requests OPT 306 keyed by the expBidId
 * extra through the putParams hook.
 */
package com.dalbelix.sp2p.ui.financial;

import java.util.Map;

/**
 * 投资记录 of the experience bid (expBidId).
 */
public class ExperienceRecordsActivity extends BidRecordsActivity {

    @Override
    protected void putParams(Map<String, String> map) {
        map.put("OPT", "306");
        map.put("expBidId", getIntent().getStringExtra("expBidId"));
    }
}
