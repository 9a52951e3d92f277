/*
 * Holds a product's id, description, developers, editor remark and tag, each read and set through
 * plain accessors.
 */
package biz.cyrarex.wifi.bean;

public class ProductEntity {
	/**
	 * Static and not final, so it is shared by every instance, and a reassignment anywhere changes
	 * it for all of them.
	 */
	public static String label = "product";
	private int _id;
	private String description;
	private String developers;
	private String editorRemark;
	private String tag;
	
	public String getDescription() {
		return description;
	}
	public String getDevelopers() {
		return developers;
	}
	public String getEditorRemark() {
		return editorRemark;
	}
	public String getTag() {
		return tag;
	}
	public int get_id() {
		return _id;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDevelopers(String developers) {
		this.developers = developers;
	}
	public void setEditorRemark(String editorRemark) {
		this.editorRemark = editorRemark;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
}
