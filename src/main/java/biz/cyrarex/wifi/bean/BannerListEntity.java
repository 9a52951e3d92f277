/*
 * Groups two lists of BannerEntity, one for image banners and one for column banners, under an int
 * _id. The getters return the stored list itself, and each list is null until set.
 */
package biz.cyrarex.wifi.bean;

import java.util.List;

public class BannerListEntity {

	private int _id;
	
	private List<BannerEntity> imageBannerEntities;
	
	private List<BannerEntity> columnBannerEntities;

	public List<BannerEntity> getColumnBannerEntities() {
		return columnBannerEntities;
	}

	public List<BannerEntity> getImageBannerEntities() {
		return imageBannerEntities;
	}

	public int get_id() {
		return _id;
	}

	public void setColumnBannerEntities(List<BannerEntity> columnBannerEntities) {
		this.columnBannerEntities = columnBannerEntities;
	}

	public void setImageBannerEntities(List<BannerEntity> imageBannerEntities) {
		this.imageBannerEntities = imageBannerEntities;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
