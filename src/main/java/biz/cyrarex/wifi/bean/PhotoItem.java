/*
 * Describes one media-store image as a DataItem transfer entry that can also be passed through an
 * Android Parcel. It is built from a cursor row, from a Properties map keyed by the same column
 * names, or from a Parcel via CREATOR, and each path sets dataTransferType to "type_photo". The
 * transfer name, path and size accessors read and write photoTitle, photoData and photoSize, so
 * they are aliases of those fields.
 */
package biz.cyrarex.wifi.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.Properties;

public class PhotoItem extends DataItem  implements Parcelable {

	/**
	 * Names exactly the five columns the Cursor constructor reads, so a query projected with this
	 * array gives that constructor every column it looks up.
	 */
	public static final String[] COLUMNS = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.SIZE,
			MediaStore.Images.Media.TITLE,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_TAKEN,
		};
	
	public PhotoItem() {
		super();
	}
	
	public PhotoItem(Cursor cursor) {
		// Reads the row the cursor is on without moving it. A null, closed or exhausted cursor
		// leaves the fields at their defaults and dataTransferType null.
		if(null != cursor && !cursor.isClosed() && !cursor.isAfterLast()){
			this.photoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			this.photoSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
			this.photoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
			this.photoDateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
			this.photoData = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			this.dataTransferType = "type_photo";
		}
	}
	
	public PhotoItem(Properties properties) {
		super(properties);
		// Each number is parsed in its own try block, so a missing key (null) or a malformed value
		// leaves only that field at 0, and the rest still load. For example, an _ID of 42 with a
		// SIZE of abc gives photoId 42 and photoSize 0. _ID goes through parseInt, so a value
		// beyond the int range also leaves 0.
		try{
			this.photoId = Integer.parseInt(properties.getProperty(MediaStore.Images.Media._ID));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		try{
			this.photoSize = Long.parseLong(properties.getProperty(MediaStore.Images.Media.SIZE));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		this.photoTitle = properties.getProperty(MediaStore.Images.Media.TITLE);
		try{
			this.photoDateTaken = Long.valueOf(properties.getProperty(MediaStore.Images.Media.DATE_TAKEN));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		this.photoData = properties.getProperty(MediaStore.Images.Media.DATA);
		this.dataTransferType = "type_photo";
	}
	
	public static final Parcelable.Creator<PhotoItem> CREATOR
            = new Parcelable.Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            PhotoItem item = new PhotoItem();
            item.photoId = in.readLong();
            item.photoSize = in.readLong();
            item.photoTitle = in.readString();
            item.photoDateTaken = in.readLong();
            item.photoData = in.readString();
            item.photoIsSelected = in.readInt();
            item.dataTransferType = "type_photo";
            return item;
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
	
	long photoId;
	long photoSize;
	String photoTitle;
	long photoDateTaken;
	String photoData;
	/**
	 * Field initializers run at the start of every constructor, so the cursor, Properties and
	 * Parcel paths all begin from -1 here.
	 */
	int photoIsSelected = -1;
	private String dataTransferType ;
	
	
	@Override
	public String getDataTransferType() {
		return dataTransferType;
	}

	@Override
	public void setDataTransferType(String dataTransferType) {
		this.dataTransferType = dataTransferType;
	}

	@Override
	public String getDataTransferName() {
		return this.photoTitle;
	}

	@Override
	public String getDataTransferPath() {
		return this.photoData;
	}

	@Override
	public long getDataTransferSize() {
		return this.photoSize;
	}

	@Override
	public void setDataTransferName(String dataTransferName) {
		this.photoTitle= dataTransferName;
	}

	@Override
	public void setDataTransferPath(String dataTransferPath) {
		this.photoData = dataTransferPath;
	}

	@Override
	public void setDataTransferSize(long dataTransferSize) {
		this.photoSize = dataTransferSize;
	}
	
	
	public long getPhotoDateTaken() {
		return photoDateTaken;
	}

	public long getPhotoId() {
		return photoId;
	}

	public int getPhotoIsSelected() {
		return photoIsSelected;
	}
	
	public void setPhotoDateTaken(long photoDateTaken) {
		this.photoDateTaken = photoDateTaken;
	}
	
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
	
	public void setPhotoIsSelected(int photoIsSelected) {
		this.photoIsSelected = photoIsSelected;
	}

	

	public String toString() {
		return "PhotoItem [photoId=" + photoId + ", photoSize=" + photoSize + ", photoTitle=" + photoTitle + ", photoDateTaken=" + photoDateTaken
				+ ", photoData=" + photoData + ", photoIsSelected=" + photoIsSelected + ", dataTransferType="
				+ dataTransferType + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes six values in a fixed order that createFromParcel reads back one for one. A field
	 * added or moved here must change there too, or every later read is shifted. dataTransferType
	 * is not written and is restored as "type_photo".
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(photoId);
		dest.writeLong(photoSize);
		dest.writeString(photoTitle);
		dest.writeLong(photoDateTaken);
		dest.writeString(photoData);
		dest.writeInt(photoIsSelected);
	}

	

}
