/*
 * Carries an introduction record. It mixes display fields (name, image_url, description, content,
 * position, picUrl) with fields prefixed breach and guarantee, and with loan figures such as
 * bidamount, bidperiod, overdueday, overdueinterest, repayment_corpus, repayment_interest and
 * total_amount. Every field is set one by one through a plain accessor, with no validation and no
 * derived value. String fields such as breachidNumber, mobile and address are returned exactly as
 * stored.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class PersonIntroductionEntity extends BaseEntity{
  /**
   * id and user_id are separate strings, so setting one leaves the other unchanged.
   */
  private String id ;
 private String name ;
 private String image_url ; 
 private String description ; 
 private String content ;
 private String position ;
 private String guaranteeType ;
 private String breachName ;
 private String breachPhoto ;
 private String guaranteePhoto ;
 /**
  * breachidNumber, breachName and breachSex are plain strings with no format check; sex is kept as
  * text rather than as a numeric code.
  */
 private String breachidNumber ;
 private String breachSex ;
 private String guaranteeName ;
 private String guaranteeSex ;
 private String guaranteeAddre ;
 private String marital ;
 private String mobile ;
 private String address ;
 private String relationship ;
 private String guaranteeMobile ;
 private String user_id ;
 /**
  * bidperiod and overdueday are ints, while the money fields are doubles, and nothing links them.
  * total_amount is not computed from repayment_corpus plus repayment_interest: with values of 1000
  * and 80 it stays at whatever was set, 0.0 by default.
  */
 private int bidperiod ;
 private double bidamount ;
 private int overdueday ;
 private double overdueinterest ;
 private double repayment_corpus ;
 
 public double getOverdueinterest() {
	return overdueinterest;
}
public void setOverdueinterest(double overdueinterest) {
	this.overdueinterest = overdueinterest;
}
public int getOverdueday() {
	return overdueday;
}
public void setOverdueday(int overdueday) {
	this.overdueday = overdueday;
}
public String getUser_id() {
	return user_id;
}
public void setUser_id(String user_id) {
	this.user_id = user_id;
}
public String getBreachPhoto() {
	return breachPhoto;
}
public void setBreachPhoto(String breachPhoto) {
	this.breachPhoto = breachPhoto;
}
public String getGuaranteePhoto() {
	return guaranteePhoto;
}
public void setGuaranteePhoto(String guaranteePhoto) {
	this.guaranteePhoto = guaranteePhoto;
}
 /**
  * picUrl is package-private and held by reference. setPicUrl keeps the caller's list, so later
  * changes to that list show through getPicUrl.
  */
 List<IntroductionImageEntity> picUrl ;
public String getContent() {
	return content;
}
public void setContent(String content) {
	this.content = content;
}
public String getAddress() {
	return address;
}
public void setAddress(String address) {
	this.address = address;
}
public double getBidamount() {
	return bidamount;
}
public void setBidamount(double bidamount) {
	this.bidamount = bidamount;
}
public int getBidperiod() {
	return bidperiod;
}
public void setBidperiod(int bidperiod) {
	this.bidperiod = bidperiod;
}
public String getBreachName() {
	return breachName;
}
public void setBreachName(String breachName) {
	this.breachName = breachName;
}
public String getBreachSex() {
	return breachSex;
}
public void setBreachSex(String breachSex) {
	this.breachSex = breachSex;
}
public String getBreachidNumber() {
	return breachidNumber;
}
public void setBreachidNumber(String breachidNumber) {
	this.breachidNumber = breachidNumber;
}
public String getMarital() {
	return marital;
}
public void setMarital(String marital) {
	this.marital = marital;
}
public double getRepayment_corpus() {
	return repayment_corpus;
}
public void setRepayment_corpus(double repayment_corpus) {
	this.repayment_corpus = repayment_corpus;
}
public double getRepayment_interest() {
	return repayment_interest;
}
public void setRepayment_interest(double repayment_interest) {
	this.repayment_interest = repayment_interest;
}
public double getTotal_amount() {
	return total_amount;
}
public void setTotal_amount(double total_amount) {
	this.total_amount = total_amount;
}
public String getGuaranteeAddre() {
	return guaranteeAddre;
}
public void setGuaranteeAddre(String guaranteeAddre) {
	this.guaranteeAddre = guaranteeAddre;
}
public String getGuaranteeMobile() {
	return guaranteeMobile;
}
public void setGuaranteeMobile(String guaranteeMobile) {
	this.guaranteeMobile = guaranteeMobile;
}
public String getGuaranteeName() {
	return guaranteeName;
}
public void setGuaranteeName(String guaranteeName) {
	this.guaranteeName = guaranteeName;
}
public String getGuaranteeSex() {
	return guaranteeSex;
}
public void setGuaranteeSex(String guaranteeSex) {
	this.guaranteeSex = guaranteeSex;
}
public String getGuaranteeType() {
	return guaranteeType;
}
public void setGuaranteeType(String guaranteeType) {
	this.guaranteeType = guaranteeType;
}
public String getRelationship() {
	return relationship;
}
public void setRelationship(String relationship) {
	this.relationship = relationship;
}
public List<IntroductionImageEntity> getPicUrl() {
	return picUrl;
}
public void setPicUrl(List<IntroductionImageEntity> picUrl) {
	this.picUrl = picUrl;
}
/**
 * These fields are declared after the accessors that use them; in Java, field order does not
 * affect access within the class.
 */
private double repayment_interest ;
 private double total_amount;
public String getMobile() {
	return mobile;
}
public void setMobile(String mobile) {
	this.mobile = mobile;
}
public String getPosition() {
	return position;
}
public void setPosition(String position) {
	this.position = position;
}
public String getDescription() {
	return description;
}
public void setDescription(String description) {
	this.description = description;
}
public String getImage_url() {
	return image_url;
}
public void setImage_url(String image_url) {
	this.image_url = image_url;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
/**
 * sign is stored and returned exactly as given, unlike the sign-derived values that
 * AccountTransferEntity and FinancialInfo decode in their setters.
 */
private String sign ;public String getSign() {
	return sign;
}
public void setSign(String sign) {
	this.sign = sign;
}
 
}
