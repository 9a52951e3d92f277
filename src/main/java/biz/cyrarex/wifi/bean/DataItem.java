/*
 * Describes one item in a data transfer by name, path, byte size and type. An item is built either
 * from explicit values or from a Properties object whose keys are the DATA_TRANSFER_* constants,
 * so renaming a constant changes which key the Properties constructor looks up.
 */
package biz.cyrarex.wifi.bean;

import java.util.Properties;

public class DataItem {
	public static final String DATA_TRANSFER_TYPE		=	"data_transfer_type";
	public static final String DATA_TRANSFER_PATH		=	"data_transfer_path";
	public static final String DATA_TRANSFER_NAME		=	"data_transfer_name";
	public static final String DATA_TRANSFER_SIZE		=	"data_transfer_size";
	
	/**
	 * Values meant for dataTransferType; the class does not check that a stored type is one of
	 * them.
	 */
	public static final String TYPE_PHOTO				= "type_photo";
	public static final String TYPE_AUDIO				= "type";
	public static final String TYPE_APP					= "type_app";
	public static final String TYPE_VIDEO				= "type_video";
	private String dataTransferName;
	private String dataTransferPath;
	private long dataTransferSize;
	private String dataTransferType;
	
	public DataItem() { }
	
	public DataItem(String dataTransferName, String dataTransferPath,
			long dataTransferSize, String dataTransferType) {
		this.dataTransferName = dataTransferName;
		this.dataTransferPath = dataTransferPath;
		this.dataTransferSize = dataTransferSize;
		this.dataTransferType = dataTransferType;
	}
	
	/**
	 * Missing name, path or type keys leave those fields null, but the size key must hold a
	 * decimal long. For example, "2048" gives 2048, while a missing key or text such as "2 KB"
	 * makes Long.valueOf throw NumberFormatException, and no item is built.
	 */
	public DataItem(Properties properties){
		this.dataTransferName = properties.getProperty(DATA_TRANSFER_NAME);
		this.dataTransferPath = properties.getProperty(DATA_TRANSFER_PATH);
		this.dataTransferSize = Long.valueOf(properties.getProperty(DATA_TRANSFER_SIZE));
		this.dataTransferType = properties.getProperty(DATA_TRANSFER_TYPE);
	}

	public String getDataTransferName() {
		return dataTransferName;
	}

	public String getDataTransferPath() {
		return dataTransferPath;
	}

	public long getDataTransferSize() {
		return dataTransferSize;
	}

	public String getDataTransferType() {
		return dataTransferType;
	}
	
	public void setDataTransferName(String dataTransferName) {
		this.dataTransferName = dataTransferName;
	}
	
	public void setDataTransferPath(String dataTransferPath) {
		this.dataTransferPath = dataTransferPath;
	}

	public void setDataTransferSize(long dataTransferSize) {
		this.dataTransferSize = dataTransferSize;
	}
	
	public void setDataTransferType(String dataTransferType) {
		this.dataTransferType = dataTransferType;
	}

	@Override
	public String toString() {
		return "DataItem [dataTransferName=" + dataTransferName
				+ ", dataTransferPath=" + dataTransferPath
				+ ", dataTransferSize=" + dataTransferSize
				+ ", dataTransferType=" + dataTransferType + "]";
	}
	
}
