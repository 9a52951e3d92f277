/*
 * Holds one favourite record made of UUID references, a sort position, a creation time as text and
 * an int type.
 */
package biz.cyrarex.wifi.bean;

import java.util.UUID;

/*
 * 收藏
 */
public class Favorite {

	/**
	 * Public as well as exposed through getId and setId, so code may read or write it directly;
	 * the other fields are reachable only through their accessors.
	 */
	public  UUID Id;
	private UUID Uid;
	private UUID CID;
	private UUID FavoriteId;
	private int SortId;
	private String Createtime;
	private int Type;

	public UUID getCID() {
		return CID;
	}

	public String getCreatetime() {
		return Createtime;
	}

	public UUID getFavoriteId() {
		return FavoriteId;
	}

	public UUID getId() {
		return Id;
	}

	public int getSortId() {
		return SortId;
	}

	public int getType() {
		return Type;
	}

	public UUID getUid() {
		return Uid;
	}

	public void setCID(UUID cID) {
		CID = cID;
	}

	public void setCreatetime(String createtime) {
		Createtime = createtime;
	}

	public void setFavoriteId(UUID favoriteId) {
		FavoriteId = favoriteId;
	}

	public void setId(UUID id) {
		Id = id;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setUid(UUID uid) {
		Uid = uid;
	}

}
