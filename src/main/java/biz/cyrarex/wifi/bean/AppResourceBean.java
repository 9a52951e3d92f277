/*
 * Holds one app entry as listed for download, stored by the xUtils database layer in the
 * app_resource table. Fields marked @Column map to named columns, and @Id marks the long key. The
 * @Transient fields, the live download handler and the group position, are left out of the table.
 * One object carries both download status (handler, state, progress, start and finish times, save
 * path) and list display state (position, check mark, button text). Identity rests only on _id,
 * which equals and hashCode both use.
 */
package biz.cyrarex.wifi.bean;

import biz.cyrarex.wifi.ConstantValue;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * APP资源类
 */

@Table(name = "app_resource")
public class AppResourceBean {

	/**
	 * Static and not final, so one value is shared by every instance and any code can reassign it;
	 * it names the key of the top app list.
	 */
	public static String label = "listProduct";//顶部app label
	
	public static String label_1 = "listProduct1";//对应 推荐app label
	
	/**
	 * Holds the same text as BannerEntity.label_1.
	 */
	public static String label_banner = "listAD1";//对应推荐广告banner label
	
	/**
	 * Primary key read by equals and hashCode; it stays 0 until set_id is called or a loaded row
	 * fills it.
	 */
	@Id
	private long _id;
	
	/*******网络获取下载后持久化保存到本地（有）********************************************************/
	
	@Column(column = "state")
	private HttpHandler.State state;//下载状态
	
	/**
	 * Persisted next to state, so a download's status and progress come back when the row is
	 * loaded.
	 */
	@Column(column = "progress")
	private long progress;//进度
	
	/*******网络获取下载后持久化保存到本地（无）********************************************************/
	
	private String btnStateDescription;//下载按钮状态描述文字
	
	@Transient
	private HttpHandler<File> handler;// 下载任务句柄
	
	/**
	 * Written by both setCheck and setIsCheck and read by getIsCheck.
	 */
	private boolean isCheck;// 是否选中
	
	/**
	 * Starts at -1 and keeps that value until setPosition assigns a list index.
	 */
	private int position = -1;//listView位置
	
	/*******网络获取下载后持久化保存到本地（有）********************************************************/
	
	@Column(column = "autoResume")
	private boolean autoResume = true; // 自动断点续传 默认true

	/**
	 * Defaults to false, while autoResume above defaults to true.
	 */
	@Column(column = "autoRename")
	private boolean autoRename = false;// 自动命名，根据http头信息自动命名

	@Transient
	private int groupPosition = 0;
	
	@Column(column = "createTime")
	private String createTime;// 创建时间
	
	@Column(column = "dateType")
	private String dateType;// 时间类型
	
	@Column(column = "appPackage")
	private String appPackage;// 应用包名
	
	@Column(column = "appName")
	private String appName;// 应用名称
	
	@Column(column = "downloadStartTime")
	private long downloadStartTime; // 下载开始时间
	
	@Column(column = "downloadSuccessTime")
	private long downloadSuccessTime; // 下载完成时间
	
	@Column(column = "opreaTime")
	private String opreaTime; // 执行时间
	
	//国际化
	@Column(column = "language")
	private String language;
	
	@Column(column = "updateDate")
	private String updateDate;// 更新时间
	
	@Column(column = "updateDateType")
	private String updateDateType;// 更新时间类型
	
	@Column(column = "coinNum")
	private int coinNum;
	
	@Column(column = "imgUrl")
	private String imgUrl;
	
	@Column(column = "star")
	private int star;
	
	@Column(column = "packageVersion")
	private String packageVersion;
	
	@Column(column = "fileSavePath")
	private String fileSavePath;

	@Column(column = "size")
	private long size;
	
	@Column(column = "packageVersionCode")
	private int packageVersionCode;
	
	@Column(column = "appId")
	private String id;
	
	/**
	 * Set only through setAppId and not tied to the appId column.
	 */
	private String appId;
	
	@Column(column = "downloadCount")
	private String downloadCount;
	
	/**
	 * A separate column from appName, with its own accessors; neither is filled from the other.
	 */
	@Column(column = "name")
	private String name;
	
	@Column(column = "tag")
	private String tag;
	
	@Column(column = "type")
	private String type;
	
	@Column(column = "subscript")
	private String subscript;
	
	@Column(column = "editorRemark")
	private String editorRemark;
	
	@Column(column = "security")
	private String security;
	
	@Column(column = "remark")
	private String remark;
	
	private int updataState;
	
	private String updateRemark;

	private String updateId;
	
	/**
	 * Holds the value after setFileUrl has added the ConstantValue.RESOURCE_URI prefix.
	 */
	@Column(column = "fileUrl")
	private String fileUrl;
	
	private String oldApkPath;
	
	private String oldVersion;
	
	private String actionType;
	
	@Column(column = "pointValue")
	private String pointValue; // 积分
	
	private String ruleId;
	
	private String channelCode; // 对应频道
	
	private String categoryName; // 分类名称
	
	@Column(column = "adImgUrl")
	private String adImgUrl;
	
	@Column(column = "nickname")
	private String nickname;
	
	/********** getter method ***************************************************************/
	
	public String getFileSavePath() {
		return fileSavePath;
	}

	public String getActionType() {
		return actionType;
	}
	
	public String getAdImgUrl() {
		return adImgUrl;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getBtnStateDescription() {
		return btnStateDescription;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDateType() {
		return dateType;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public long getDownloadStartTime() {
		return downloadStartTime;
	}

	public long getDownloadSuccessTime() {
		return downloadSuccessTime;
	}

	public String getEditorRemark() {
		return editorRemark;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public String getLanguage() {
		return language;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOldApkPath() {
		return oldApkPath;
	}

	public String getOldVersion() {
		return oldVersion;
	}

	public String getOpreaTime() {
		return opreaTime;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public int getPackageVersionCode() {
		return packageVersionCode;
	}

	public String getPointValue() {
		return pointValue;
	}

	public int getPosition() {
		return position;
	}

	public long getProgress() {
		return progress;
	}

	public String getRemark() {
		return remark;
	}

	public String getRuleId() {
		return ruleId;
	}

	public String getSecurity() {
		return security;
	}

	public long getSize() {
		return size;
	}

	public int getStar() {
		return star;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public String getSubscript() {
		return subscript;
	}

	public String getTag() {
		return tag;
	}

	public String getType() {
		return type;
	}

	public int getUpdataState() {
		return updataState;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUpdateDateType() {
		return updateDateType;
	}

	public String getUpdateId() {
		return updateId;
	}

	public String getUpdateRemark() {
		return updateRemark;
	}

	public long get_id() {
		return _id;
	}

	/********** setter method ***************************************************************/
	
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
	public void setAdImgUrl(String adImgUrl) {
		this.adImgUrl = adImgUrl;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}
	
	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}
	
	public void setBtnStateDescription(String btnStateDescription) {
		this.btnStateDescription = btnStateDescription;
	}
	
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	/**
	 * Same effect as setIsCheck: both write isCheck.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setDownloadStartTime(long downloadStartTime) {
		this.downloadStartTime = downloadStartTime;
	}

	public void setDownloadSuccessTime(long downloadSuccessTime) {
		this.downloadSuccessTime = downloadSuccessTime;
	}

	public void setEditorRemark(String editorRemark) {
		this.editorRemark = editorRemark;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public void setFileUrl(String fileUrl) {
		// fileUrl must be non-null, since contains is called on it. A value that already contains
		// the prefix anywhere is kept as is, so a stored value passed back in is not prefixed
		// twice. For example, "a.apk" becomes RESOURCE_URI + "a.apk", and passing that result in
		// again leaves it unchanged.
		if(!fileUrl.contains(ConstantValue.RESOURCE_URI)){
			fileUrl = ConstantValue.RESOURCE_URI + fileUrl;
		}
		this.fileUrl = fileUrl;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOldApkPath(String oldApkPath) {
		this.oldApkPath = oldApkPath;
	}

	public void setOldVersion(String oldVersion) {
		this.oldVersion = oldVersion;
	}

	public void setOpreaTime(String opreaTime) {
		this.opreaTime = opreaTime;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	public void setPackageVersionCode(int packageVersionCode) {
		this.packageVersionCode = packageVersionCode;
	}

	public void setPointValue(String pointValue) {
		this.pointValue = pointValue;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	public void setStar(int star) {
		this.star = star;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}
	
	public void setSubscript(String subscript) {
		this.subscript = subscript;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdataState(int updataState) {
		this.updataState = updataState;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateDateType(String updateDateType) {
		this.updateDateType = updateDateType;
	}

	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}

	public void setUpdateRemark(String updateRemark) {
		this.updateRemark = updateRemark;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public boolean isAutoRename() {
		return autoRename;
	}
	
	public boolean isAutoResume() {
		return autoResume;
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit key into 32 bits by XOR of its high and low halves, the same result as
		// Long.hashCode. _id 5 gives 5, and _id 4294967296 (2^32) gives 1.
		return (int) (this._id ^ (this._id >>> 32));
	}

	@Override
	public boolean equals(Object o) {
		// Two beans are equal when they are the same object or have the same _id, which keeps
		// equals consistent with hashCode. Two unsaved beans that both have _id 0 are also equal.
		return this == o || (o instanceof AppResourceBean && this._id == ((AppResourceBean) o)._id);
	}
}
