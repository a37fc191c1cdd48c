/*
 * Holds one red-packet list item as plain fields with getters and setters and no logic of its own,
 * on top of whatever BaseEntity adds. Some fields are public and the rest private or
 * package-private, so code in this package can reach most of them directly as well as through the
 * accessors. Both routes read and write the same field.
 */
package com.dalbelix.sp2p.entites;

/**
 * 功能：红包中心列表数据
 */
public class RedPacketEntity extends BaseEntity{
    /**
     * Only id is private, so outside the accessors it can't be read or changed directly.
     */
    private String id;
    public double rate;  //红包的收益
    public OptTime time;  //发放红包的时间
    public String rateTy;  //红包的类型
    public OptTime  lock_time;
    public OptTime end_time;
    /**
     * statu is an int and status further down is a String; they are separate fields with separate
     * accessors, so setting one never updates the other.
     */
    public int statu;
    /**
     * Package-private flag whose getter is isInSelected() and whose setter is setIsInSelected(),
     * not setInSelected(); it is false until set.
     */
    boolean isInSelected;
    int limit_day;
    OptTime limit_time;
    public String app_sign;
    public long send_id;
    public long user_id;
    public int type;
    public String mark;
    /**
     * This field, amount, use_rule, bid_period and redType have no access modifier, so classes
     * outside this package can use them only through the accessors.
     */
    String red_packet_name;
    /**
     * amount and use_rule are whole numbers (long), while rate above is a double, so a fractional
     * value cannot be kept in amount.
     */
    long amount;
    long use_rule;
    int bid_period;
    public String status;
    String redType;

    public int getLimit_day() {
        return limit_day;
    }

    public void setLimit_day(int limit_day) {
        this.limit_day = limit_day;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInSelected() {
        return isInSelected;
    }

    public void setIsInSelected(boolean isInSelected) {
        this.isInSelected = isInSelected;
    }

    public String getRateTy() {
        return rateTy;
    }

    public void setRateTy(String rateTy) {
        this.rateTy = rateTy;
    }

    public OptTime getTime() {
        return time;
    }

    public void setTime(OptTime time) {
        this.time = time;
    }

    public OptTime getLock_time() {
        return lock_time;
    }

    public void setLock_time(OptTime lock_time) {
        this.lock_time = lock_time;
    }

    public OptTime getEnd_time() {
        return end_time;
    }

    public void setEnd_time(OptTime end_time) {
        this.end_time = end_time;
    }

    public OptTime getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(OptTime limit_time) {
        this.limit_time = limit_time;
    }

    public String getApp_sign() {
        return app_sign;
    }

    public void setApp_sign(String app_sign) {
        this.app_sign = app_sign;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSend_id() {
        return send_id;
    }

    public void setSend_id(long send_id) {
        this.send_id = send_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getRed_packet_name() {
        return red_packet_name;
    }

    public void setRed_packet_name(String red_packet_name) {
        this.red_packet_name = red_packet_name;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getUse_rule() {
        return use_rule;
    }

    public void setUse_rule(long use_rule) {
        this.use_rule = use_rule;
    }

    public int getBid_period() {
        return bid_period;
    }

    public void setBid_period(int bid_period) {
        this.bid_period = bid_period;
    }

    public String getRedType() {
        return redType;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
