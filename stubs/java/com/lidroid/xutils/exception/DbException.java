/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.exception;

/**
 * A database error. Unchecked here: the callers save without try blocks in some places and catch
 * it around code that declares nothing in others.
 */
public class DbException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
