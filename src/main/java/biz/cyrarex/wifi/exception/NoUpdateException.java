/*
 * Checked exception with the four standard Exception constructors and no extra state; callers give
 * it meaning through the message or cause.
 */
package biz.cyrarex.wifi.exception;

public class NoUpdateException extends Exception{

	private static final long serialVersionUID = 1L;

	public NoUpdateException(){
		super();	}
	public NoUpdateException(String detailMessage) {
		super(detailMessage);
	}
	public NoUpdateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	public NoUpdateException(Throwable throwable) {
		super(throwable);
	}
	
}
