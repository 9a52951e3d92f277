/*
 * Holds a hotspot's name and head-portrait type text, and toString prints both fields.
 */
package biz.cyrarex.wifi.bean;

public class HotspotInfo {
	private String name;
	private String headPortraintType;
	public String getHeadPortraintType() {
		return headPortraintType;
	}
	public String getName() {
		return name;
	}
	public void setHeadPortraintType(String headPortraintType) {
		this.headPortraintType = headPortraintType;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "HotspotInfo [name=" + name + ", headPortraintType="
				+ headPortraintType + "]";
	}
	
}
