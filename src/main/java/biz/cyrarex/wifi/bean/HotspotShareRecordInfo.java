package biz.cyrarex.wifi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 热点分享记录: one file sent ("0") or received ("1") over the hotspot. time is
 * "yyyy-MM-dd HH:mm" and groups the records; file_type is one of the adapter's TYPE_* values.
 */
@Table(name = "hotspot_share_record")
public class HotspotShareRecordInfo {

	@Id
	private int id;

	@Column(column = "time")
	private String time;

	@Column(column = "record_type")
	private String record_type;

	@Column(column = "name")
	private String name;

	@Column(column = "path")
	private String path;

	@Column(column = "size")
	private long size;

	@Column(column = "file_type")
	private String file_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRecord_type() {
		return record_type;
	}

	public void setRecord_type(String record_type) {
		this.record_type = record_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}
}
