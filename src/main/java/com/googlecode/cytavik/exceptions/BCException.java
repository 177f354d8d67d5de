/*
 * Checked business-layer exception whose constructors pass message and cause straight to
 * Exception.
 */
package com.googlecode.cytavik.exceptions;

public class BCException extends Exception {

	public BCException() {
		super();
	}

	public BCException(String message, Throwable cause) {
		super(message, cause);
	}

	public BCException(String message) {
		super(message);
	}

	public BCException(Throwable cause) {
		super(cause);
	}
}
