/*
 * Plain holder for an ad entry: two numeric ids, an image URL and a redirect id, each with a
 * getter and setter. The class has no logic of its own.
 */
package biz.cyrarex.wifi.bean;

public class AdEntity {
	private int activity_id;
	private int _id;

	private String imageURL;
	private int redirect_id;

	public int getActivity_id() {
		return activity_id;
	}

	public String getImageURL() {
		return imageURL;
	}

	public int getRedirect_id() {
		return redirect_id;
	}

	public int get_id() {
		return _id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setRedirect_id(int redirect_id) {
		this.redirect_id = redirect_id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
