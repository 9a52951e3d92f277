/*
 * Plain holder for one delivery address record: recipient, region parts, post code, phone numbers,
 * default flag and timestamps. Every value is a String, including the default flag and both times.
 * It also carries a SlideView reference, so a UI view object travels with the data.
 */
package biz.cyrarex.wifi.bean;

import biz.cyrarex.wifi.ui.view.SlideView;

public class AddressBean {

	/**
	 * Identifier is kept as text rather than as a number.
	 */
	private String id;
	// 收件人名字
	private String recipient;
	// 收货地址，省份
	private String province;
	// 收货地址，城市
	private String city;
	// 收货地址，县/区
	private String area;
	// 邮政编码
	private String postCode;
	// 详细地址
	private String detailAddress;
	// 手机号码
	private String mobilePhoneNumber;
	// 固话
	private String telephoneNumber;
	// 国家
	private String country;
	// 是否为默认地址
	private String isDefault;
	// 创建时间
	private String createdTime;
	// 最后一次修改的时间
	private String modifiedTime;
	
	/**
	 * Name field with no meaning given here beyond its getter and setter.
	 */
	private String nickName;
	
	/**
	 * Holds a view object, not data; it is set and read only through setSlideView and
	 * getSlideView.
	 */
	private SlideView slideView;

	public String getArea() {
		return area;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the default flag as raw text, so callers must compare strings rather than test a
	 * boolean.
	 */
	public String getIsDefault() {
		return isDefault;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getProvince() {
		return province;
	}

	public String getRecipient() {
		return recipient;
	}

	/**
	 * Returns null until setSlideView has been called.
	 */
	public SlideView getSlideView() {
		return slideView;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

}
