/*
 * Holds one client activation record: a numeric id, the device IMEI, a market version, scid,
 * creation time and a status string.
 */
package biz.cyrarex.wifi.bean;

public class ClientActive {

	private String create_time;

	private int id;

	private String imei;

	private String market_version;

	private String scid;

	private String status; // 1 未激活 0 已激活

	/**
	 * Leaves every field null, and id 0.
	 */
	public ClientActive() {
	}

	/**
	 * Sets only create_time; status and the other fields stay unset.
	 */
	public ClientActive(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getId() {
		return id;
	}

	public String getImei() {
		return imei;
	}

	public String getMarket_version() {
		return market_version;
	}

	public String getScid() {
		return scid;
	}

	public String getStatus() {
		return status;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMarket_version(String market_version) {
		this.market_version = market_version;
	}

	public void setScid(String scid) {
		this.scid = scid;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
