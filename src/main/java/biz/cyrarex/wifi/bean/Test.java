/*
 * Plain holder for an id, an integer channel code, a remark, a file URL and a package version
 * code, each with a getter and setter and no other logic. The channel code is an int here, unlike
 * the string channelCode in TerminalData.
 */
package biz.cyrarex.wifi.bean;

public class Test {
	private String id;
	private int channelCode;
	private String remark;
	private String fileUrl;
	private String packageVersionCode;

	public int getChannelCode() {
		return channelCode;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getId() {
		return id;
	}

	public String getPackageVersionCode() {
		return packageVersionCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setChannelCode(int channelCode) {
		this.channelCode = channelCode;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPackageVersionCode(String packageVersionCode) {
		this.packageVersionCode = packageVersionCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
