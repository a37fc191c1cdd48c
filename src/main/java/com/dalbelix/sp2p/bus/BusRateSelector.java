/*
 * Carries the selected rate coupon between screens: its rate, its sign and its use rule, each read
 * and written through plain accessors, with no checks on the values.
 */
package com.dalbelix.sp2p.bus;

/** The chosen rate coupon; app_sign stays null when nothing is selected. */
public class BusRateSelector {
    private double rate;
    private String app_sign;
    /**
     * use_rule is passed on unchanged; nothing here checks it against the rate.
     */
    private long use_rule;

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getApp_sign() {
        return app_sign;
    }

    public void setApp_sign(String app_sign) {
        this.app_sign = app_sign;
    }

    public long getUse_rule() {
        return use_rule;
    }

    public void setUse_rule(long use_rule) {
        this.use_rule = use_rule;
    }
}
