package biz.cyrarex.wifi.net;

/**
 * A request that failed: the HTTP status, or the code of an unsuccessful AjaxResponse.
 */
public class AjaxException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int code;

	public AjaxException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
