package biz.cyrarex.wifi.bean;

/**
 * A screenshot of an app; imgUrl is relative to ConstantValue.RESOURCE_URI.
 */
public class ScreenshotEntity {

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
