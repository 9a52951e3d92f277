/*
 * Carries one column's configuration as received from the server, with every field kept as a
 * String and exposed through plain getters and setters. Nothing is parsed or checked here, so
 * numbers, flags and times stay in text form, and any conversion or null handling falls to the
 * caller.
 */
package biz.cyrarex.wifi.bean;

/**
 * 从服务端获取到的栏目配置信息
 *
 */
public class ColumnConfigBean {

	
	private String id; //栏目标识
	/**
	 * Sort key kept as text, so sorting on it directly compares characters rather than numbers:
	 * "10" sorts before "9".
	 */
	private String sortId; //排序标识
	private String isset;
	private String imageUrl; //栏目logo图片地址
	private String name; //栏目名称
	private String des; //栏目描述
	private String contentType; //栏目内容类型
	/**
	 * createTime and modifiedTime are unparsed text, and no format is enforced on them.
	 */
	private String createTime;
	private String modifiedId;
	private String modifiedTime;
	private String ownerId;
	private String parentId;
	private String customerName;
	private String status; //状态
	private String scid;
	private String type;
	/**
	 * Held as a String rather than a boolean, so a test for child columns must compare text; the
	 * exact values are not fixed by this class.
	 */
	private String hasChild; //是否存在子栏目
	/**
	 * Also a String flag; a null value means the field was never set.
	 */
	private String hasAdvertise; //是否有广告
	public String getContentType() {
		return contentType;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getDes() {
		return des;
	}
	public String getHasAdvertise() {
		return hasAdvertise;
	}
	public String getHasChild() {
		return hasChild;
	}
	public String getId() {
		return id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getIsset() {
		return isset;
	}
	public String getModifiedId() {
		return modifiedId;
	}
	public String getModifiedTime() {
		return modifiedTime;
	}
	public String getName() {
		return name;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public String getParentId() {
		return parentId;
	}
	public String getScid() {
		return scid;
	}
	public String getSortId() {
		return sortId;
	}
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public void setHasAdvertise(String hasAdvertise) {
		this.hasAdvertise = hasAdvertise;
	}
	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setIsset(String isset) {
		this.isset = isset;
	}
	public void setModifiedId(String modifiedId) {
		this.modifiedId = modifiedId;
	}
	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public void setScid(String scid) {
		this.scid = scid;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
