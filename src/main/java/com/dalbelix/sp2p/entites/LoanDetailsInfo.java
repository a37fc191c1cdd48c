/*
 * Groups the parts of a loan detail view: a BidInfo, a list of BidItemSupervisorInfo, a list of
 * SubjectEntity under auditContent with its content_title, and a list of strings under
 * bidItemOfSupervisorSubjects. Each setter keeps the reference it is given, and each getter
 * returns that same reference, so a list changed by either holder is seen by the other. Unlike
 * most entities here, it neither extends BaseEntity nor implements Serializable.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class LoanDetailsInfo {

    public List<String> getBidItemOfSupervisorSubjects() {
        return bidItemOfSupervisorSubjects;
    }

    public void setBidItemOfSupervisorSubjects(List<String> bidItemOfSupervisorSubjects) {
        this.bidItemOfSupervisorSubjects = bidItemOfSupervisorSubjects;
    }

    private List<String> bidItemOfSupervisorSubjects;

    private String content_title;

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public List<SubjectEntity> getAuditContent() {
        return auditContent;
    }

    public void setAuditContent(List<SubjectEntity> auditContent) {
        this.auditContent = auditContent;
    }

    private List<SubjectEntity> auditContent;

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    public List<BidItemSupervisorInfo> getBidItemSupervisor() {
        return bidItemSupervisor;
    }

    public void setBidItemSupervisor(List<BidItemSupervisorInfo> bidItemSupervisor) {
        this.bidItemSupervisor = bidItemSupervisor;
    }

    private BidInfo bidInfo;

    private List<BidItemSupervisorInfo> bidItemSupervisor;
}
