/*
 * Carries the selected red packet between screens: its money amount, its id and its use rule, with
 * no checks on the values.
 */
package com.dalbelix.sp2p.bus;

/** The chosen red packet; redId stays "0" when nothing is selected. */
public class BusRedSelector {
    /**
     * money is a whole-number long, so a fractional amount cannot be held here.
     */
    private long money;
    private String redId = "0";
    private long use_rule;

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public long getUse_rule() {
        return use_rule;
    }

    public void setUse_rule(long use_rule) {
        this.use_rule = use_rule;
    }
}
