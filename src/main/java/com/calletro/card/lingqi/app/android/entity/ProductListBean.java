/*
 * Describes one product listing using 39 String fields, including numbers, rates and timestamps,
 * all kept as text and never parsed here. Each field starts as "", so a fresh instance holds no
 * nulls. Null can still come in through a setter or a deserializer that writes null, and some
 * getters guard against that while others do not. The guarded getters do not share one fallback:
 * minLoan and maxLoan give "0" for null, totalLoanRequestNum gives "0" for null or empty, and the
 * rest give "". The class is Serializable, so a whole listing can be passed or stored as one
 * object.
 */
package com.calletro.card.lingqi.app.android.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of this class needs nothing more. With no
 * serialVersionUID declared, though, Java derives one from the class structure, so adding or
 * removing members makes previously serialized forms unreadable.
 */
public class ProductListBean implements Serializable {
    /**
     * The "" initialisers mean an unset field differs from one explicitly set to null: the
     * null-guarded getters below only step in for the null case.
     */
    private String id = "";
    private String logo = "";
    private String equipmentType = "";
    private String closeType = "";
    private String platformName = "";
    private String companyName = "";
    private String linkman = "";
    private String linkPhone = "";
    private String adTitle = "";
    private String minLoan = "";
    private String maxLoan = "";
    private String minLoanLength = "";
    private String minLoanLengthType = "";
    private String maxLoanLength = "";
    private String maxLoanLengthType = "";
    private String interest = "";
    private String interestType = "";
    private String interestDateType = "";
    private String loanTime = "";
    private String loanTimeType = "";
    private String approvalRate = "";
    private String peopleNum = "";
    private String sortNum = "";
    private String maxDayCheckNum = "";
    private String promoteLink = "";
    private String loanCondition = "";
    private String auditDecs = "";
    private String otherDecs = "";
    private String status = "";
    private String isRecommend = "";
    private String dayViewNum = "";
    private String totalViewNum = "";
    private String dayLoanRequestNum = "";
    private String totalLoanRequestNum = "";
    private String currentDay = "";
    private String createdBy = "";
    private String createTime = "";
    private String lastUpdatedBy = "";
    private String updateTime = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    /**
     * Returns "0" only when minLoan is null. Because the field starts as "", an untouched instance
     * returns "", not "0", so code that parses this as a number must still handle the empty
     * string.
     */
    public String getMinLoan() {
        if (null == minLoan) {
            return "0";
        }
        return minLoan;
    }

    public void setMinLoan(String minLoan) {
        this.minLoan = minLoan;
    }

    /**
     * Same rule as getMinLoan: null becomes "0", while "" and any other text, numeric or not, pass
     * through unchanged.
     */
    public String getMaxLoan() {
        if (null == maxLoan) {
            return "0";
        }
        return maxLoan;
    }

    public void setMaxLoan(String maxLoan) {
        this.maxLoan = maxLoan;
    }

    /**
     * From here the null guards fall back to "" rather than "0", so these length, interest, time
     * and rate getters never return null but may return an empty string.
     */
    public String getMinLoanLength() {
        if (null == minLoanLength) {
            return "";
        }
        return minLoanLength;
    }

    public void setMinLoanLength(String minLoanLength) {
        this.minLoanLength = minLoanLength;
    }

    public String getMinLoanLengthType() {
        if (null == minLoanLengthType) {
            return "";
        }
        return minLoanLengthType;
    }

    public void setMinLoanLengthType(String minLoanLengthType) {
        this.minLoanLengthType = minLoanLengthType;
    }

    public String getMaxLoanLength() {
        if (null == maxLoanLength) {
            return "";
        }
        return maxLoanLength;
    }

    public void setMaxLoanLength(String maxLoanLength) {
        this.maxLoanLength = maxLoanLength;
    }

    public String getMaxLoanLengthType() {
        if (null == maxLoanLengthType) {
            return "";
        }
        return maxLoanLengthType;
    }

    public void setMaxLoanLengthType(String maxLoanLengthType) {
        this.maxLoanLengthType = maxLoanLengthType;
    }

    /**
     * interest is kept as text: a value such as "0.05" comes back as "0.05", with no rounding or
     * unit applied; the unit-like fields interestType and interestDateType are separate strings.
     */
    public String getInterest() {
        if (null == interest) {
            return "";
        }
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getInterestType() {
        if (null == interestType) {
            return "";
        }
        return interestType;
    }

    public void setInterestType(String interestType) {
        this.interestType = interestType;
    }

    public String getInterestDateType() {
        if (null == interestDateType) {
            return "";
        }
        return interestDateType;
    }

    public void setInterestDateType(String interestDateType) {
        this.interestDateType = interestDateType;
    }

    public String getLoanTime() {
        if (null == loanTime) {
            return "";
        }
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public String getLoanTimeType() {
        if (null == loanTimeType) {
            return "";
        }
        return loanTimeType;
    }

    public void setLoanTimeType(String loanTimeType) {
        this.loanTimeType = loanTimeType;
    }

    public String getApprovalRate() {
        if (null == approvalRate) {
            return "";
        }
        return approvalRate;
    }

    public void setApprovalRate(String approvalRate) {
        this.approvalRate = approvalRate;
    }

    /**
     * Unlike its neighbours, this getter has no null guard, so it returns null if
     * setPeopleNum(null) was called; the same holds for every getter without an explicit check.
     */
    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    /**
     * sortNum is a string, so sorting on it directly compares text: "10" comes before "9" unless
     * the caller parses the numbers first.
     */
    public String getSortNum() {
        if (null == sortNum) {
            return "";
        }
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * No null guard here, so a null set through the setter reaches the caller as null.
     */
    public String getMaxDayCheckNum() {
        return maxDayCheckNum;
    }

    public void setMaxDayCheckNum(String maxDayCheckNum) {
        this.maxDayCheckNum = maxDayCheckNum;
    }

    /**
     * Null becomes "", so a caller cannot tell a missing link from a cleared one through this
     * getter.
     */
    public String getPromoteLink() {
        if (null == promoteLink) {
            return "";
        }
        return promoteLink;
    }

    public void setPromoteLink(String promoteLink) {
        this.promoteLink = promoteLink;
    }

    /**
     * loanCondition, auditDecs, otherDecs, status and isRecommend all return the stored value as
     * is, null included.
     */
    public String getLoanCondition() {
        return loanCondition;
    }

    public void setLoanCondition(String loanCondition) {
        this.loanCondition = loanCondition;
    }

    public String getAuditDecs() {
        return auditDecs;
    }

    public void setAuditDecs(String auditDecs) {
        this.auditDecs = auditDecs;
    }

    public String getOtherDecs() {
        return otherDecs;
    }

    public void setOtherDecs(String otherDecs) {
        this.otherDecs = otherDecs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * The view and request counters are numeric text with no guard, except totalLoanRequestNum
     * below.
     */
    public String getDayViewNum() {
        return dayViewNum;
    }

    public void setDayViewNum(String dayViewNum) {
        this.dayViewNum = dayViewNum;
    }

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public void setTotalViewNum(String totalViewNum) {
        this.totalViewNum = totalViewNum;
    }

    public String getDayLoanRequestNum() {
        return dayLoanRequestNum;
    }

    public void setDayLoanRequestNum(String dayLoanRequestNum) {
        this.dayLoanRequestNum = dayLoanRequestNum;
    }

    /**
     * Uses TextUtils.isEmpty, which is true for both null and "". So unlike getMinLoan, a fresh
     * instance returns "0" here: an untouched minLoan gives "", but an untouched
     * totalLoanRequestNum gives "0". This call also ties the class to the Android framework, so
     * plain JVM tests need it mocked or a runtime that provides it.
     */
    public String getTotalLoanRequestNum() {
        if (TextUtils.isEmpty(totalLoanRequestNum)) {
            return "0";
        }
        return totalLoanRequestNum;
    }

    public void setTotalLoanRequestNum(String totalLoanRequestNum) {
        this.totalLoanRequestNum = totalLoanRequestNum;
    }

    /**
     * currentDay, createTime and updateTime are stored as opaque strings; no date parsing or
     * format check happens in this class.
     */
    public String getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * lastUpdatedBy and updateTime are unguarded and return whatever was last set, including null.
     */
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
