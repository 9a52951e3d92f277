package biz.cyrarex.wifi.bean;

/**
 * A gift with its details: HTML description, pieces left and pieces exchanged.
 */
public class ProductDetailBean extends GiftBean {

	private String description;
	private int count;
	private int exchangedCount;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getExchangedCount() {
		return exchangedCount;
	}

	public void setExchangedCount(int exchangedCount) {
		this.exchangedCount = exchangedCount;
	}
}
