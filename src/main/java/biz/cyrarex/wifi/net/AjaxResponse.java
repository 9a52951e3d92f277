package biz.cyrarex.wifi.net;

/**
 * The server's answer wrapper: {"success":..., "code":..., "result":...}. Code 9999 means the
 * session token has expired.
 */
public class AjaxResponse<T> {

	private boolean success;

	private int code;

	private T result;

	public boolean success() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
