package biz.cyrarex.wifi.bean;

/**
 * A gift in the points shop. imageUrl is relative to ConstantValue.SAVEPATH.
 */
public class GiftBean {

	private String id;
	private String name;
	private String imageUrl;
	private String pointValue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPointValue() {
		return pointValue;
	}

	public void setPointValue(String pointValue) {
		this.pointValue = pointValue;
	}
}
