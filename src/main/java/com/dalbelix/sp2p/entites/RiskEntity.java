/*
 * Carries the result of the user's most recent risk assessment as public fields with matching
 * getters and setters, extends BaseEntity and has no logic; SecurityInfo holds one instance of it.
 */
package com.dalbelix.sp2p.entites;

/**
 * 功能：
 * 风控预评测数据
 */
public class RiskEntity extends BaseEntity {

    /**
     * Uses the Time type, not the OptTime that RedPacketEntity uses for its timestamps, and is
     * null until set.
     */
    public Time time;    //评测时间
    public long user_id;  //用户id
    public int risk_score;  //最后一次测评的分数
    public long risk_rule_id;   //最后一次测评的风险等级id
    public String risk_level_name;       //最后一次测评的风险等级名称
    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getRisk_score() {
        return risk_score;
    }

    public void setRisk_score(int risk_score) {
        this.risk_score = risk_score;
    }

    public long getRisk_rule_id() {
        return risk_rule_id;
    }

    public void setRisk_rule_id(long risk_rule_id) {
        this.risk_rule_id = risk_rule_id;
    }

    public String getRisk_level_name() {
        return risk_level_name;
    }

    public void setRisk_level_name(String risk_level_name) {
        this.risk_level_name = risk_level_name;
    }
}
