/*
 * Carries one record of points earned, for reporting to the server, pairing the member and device
 * with the action, the object acted on and the points. Every field is a String, including the
 * point amounts and the time, so no parsing or validation happens here, and a field that was never
 * set reads as null.
 */
package biz.cyrarex.wifi.bean;

/**
 * 上报赚取的积分信息类
 */
public class IntegralInComeBean {

    private String id;
    private String nickName;
    /**
     * imei and mobilePhoneNumber are stored as given; no format is checked.
     */
    private String imei;
    private String mobilePhoneNumber;
    private String channelName;
    private String createdTime;
    private String actionTypeName;
    private String objectTypeName;
    private String objectId;
    private String objectName;
    /**
     * Points for this one action, as text. Sum them only after parsing, since "5" + "10" on
     * Strings gives "510", not 15.
     */
    private String pointValue;
    /**
     * Running total kept separately from pointValue; nothing here recomputes it from the
     * individual values.
     */
    private String totalPoints;
    private String memberId;

    public String getActionTypeName() {
        return actionTypeName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public String getPointValue() {
        return pointValue;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setActionTypeName(String actionTypeName) {
        this.actionTypeName = actionTypeName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

}
