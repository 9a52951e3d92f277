/*
 * Holds one advertisement entry: display name, image address, placement, target package, redirect
 * id and activity name, with plain getters and setters.
 */
package biz.cyrarex.wifi.bean;

public class BannerEntity {

	/**
	 * Static and not final, so it is shared by every instance and can be reassigned; same text as
	 * AppResourceBean.label_banner.
	 */
	public static String label_1 = "listAD1";//对应推广广告
	
	/**
	 * Key for ads placed inside lists, shared across instances like label_1.
	 */
	public static String label_2 = "listAD2";//列表中广告
	
	private String activityName;
	
	private String advLocation;
	
	private String appPackage;
	
	private String imageUrl;
	
	private String name;
	
	private String redirectId;

	public String getActivityName() {
		return activityName;
	}

	public String getAdvLocation() {
		return advLocation;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getRedirectId() {
		return redirectId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setAdvLocation(String advLocation) {
		this.advLocation = advLocation;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRedirectId(String redirectId) {
		this.redirectId = redirectId;
	}
}
