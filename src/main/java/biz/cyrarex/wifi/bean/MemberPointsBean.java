/*
 * Plain holder for one member's points record: an id, member and channel ids, created and modified
 * times and a point total, each set and read through matching accessors.
 */
package biz.cyrarex.wifi.bean;

public class MemberPointsBean {
	private String channelId;
	private String createdTime;
	private String id;
	private String memberId;
	private String modifiedTime;
	/**
	 * Stored as text like the other fields, so any sum or comparison needs the caller to parse it;
	 * it is null until set.
	 */
	private String totalPoints;
	
	public String getChannelId() {
		return channelId;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public String getId() {
		return id;
	}
	public String getMemberId() {
		return memberId;
	}
	public String getModifiedTime() {
		return modifiedTime;
	}
	public String getTotalPoints() {
		return totalPoints;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}
}
