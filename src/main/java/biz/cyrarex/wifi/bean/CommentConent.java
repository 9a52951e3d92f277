package biz.cyrarex.wifi.bean;

/**
 * The answer to posting a comment.
 */
public class CommentConent {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
