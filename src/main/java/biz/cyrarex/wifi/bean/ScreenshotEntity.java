package biz.cyrarex.wifi.bean;

import java.io.Serializable;

/**
 * A screenshot of an app; imgUrl is relative to ConstantValue.RESOURCE_URI. The details page hands
 * the list to ScreenshotActivity as a Serializable extra.
 */
public class ScreenshotEntity implements Serializable {

	/**
	 * Key of the screenshot list in the app details.
	 */
	public static String label = "listScreenshot";

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
