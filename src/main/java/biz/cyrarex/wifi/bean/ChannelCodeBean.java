/*
 * Describes one channel with its ids, names, images, flags, timestamps and sort key, all as
 * Strings. It also holds a list of child channels of the same type, so channels can nest into a
 * tree, and parentId points back up by id. The class declares no serialVersionUID, so the JVM
 * computes one from the class shape, and adding or removing fields changes it.
 */
package biz.cyrarex.wifi.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelCodeBean implements Serializable{

	/**
	 * Child channels; each child may hold its own columns, so nesting has no fixed depth. Null
	 * until setColumns is called.
	 */
	private List<ChannelCodeBean> columns;

	private String id;
	
	private String contentType;

	private String createTime;

	private String customerName;

	private String des;

	/**
	 * Kept as a String flag, not a boolean.
	 */
	private String hasAdvertise;

	/**
	 * Also a String; nothing here checks it against whether columns is empty.
	 */
	private String hasChild;

	private String imageUrl;
	
	private String isset;

	private String modifiedId;

	private String modifiedTime;

	private String name;

	private String onClickImageUrl;

	private String ownerId;

	/**
	 * Links up to a parent by id, separately from the columns list that links down; the two are
	 * not kept in step here.
	 */
	private String parentId;

	private String scid;
	
	/**
	 * Held as text, so any numeric ordering needs parsing first.
	 */
	private String sortId;

	private String status;

	private String type;

	/**
	 * Returns the stored list itself, so changes made through it change this bean.
	 */
	public List<ChannelCodeBean> getColumns() {
		return columns;
	}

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

	public String getOnClickImageUrl() {
		return onClickImageUrl;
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

	public void setColumns(List<ChannelCodeBean> columns) {
		this.columns = columns;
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

	public void setOnClickImageUrl(String onClickImageUrl) {
		this.onClickImageUrl = onClickImageUrl;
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
