/*
 * Abstract serializable base holding record metadata shared by subclasses: the id, the creator,
 * updater and deleter ids with their times, a status and a deleted marker. Every value is a String
 * with a plain getter and setter, and none is parsed or checked here.
 */
package biz.cyrarex.wifi.bean;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable{

	/**
	 * A fixed serialVersionUID keeps objects serialized earlier readable after compatible changes
	 * to the class. Changing it makes those earlier forms fail to deserialize.
	 */
	private static final long serialVersionUID = -7537748835573025788L;
	
	/********** create entity *****************************************************************/

	private String id;

	/**
	 * Times are kept as text, so any ordering or date arithmetic needs parsing first.
	 */
	private String createTime;

	private String deleterId;
	
	private String deleteTime;

	private String updaterId;

	private String updateTime;

	private String creatorId;
	
	private String status;

	/**
	 * A String rather than a boolean; nothing here fixes which values it takes.
	 */
	private String isDeleted;
	
	/*************** getter method ***********************************************************/
	
	public String getCreateTime() {
		return createTime;
	}

	public String getCreatorId() {
		return creatorId;
	}
	
	public String getDeleteTime() {
		return deleteTime;
	}
	
	public String getDeleterId() {
		return deleterId;
	}

	public String getId() {
		return id;
	}
	
	public String getIsDeleted() {
		return isDeleted;
	}

	public String getStatus() {
		return status;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}

	public String getUpdaterId() {
		return updaterId;
	}

	/*************** setter method ***********************************************************/
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
	}

	public void setDeleterId(String deleterId) {
		this.deleterId = deleterId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setUpdaterId(String updaterId) {
		this.updaterId = updaterId;
	}
}
