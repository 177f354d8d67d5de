/*
 * Gives the DAO layer a single checked exception type for any persistence failure.
 */
package com.googlecode.cytavik.exceptions;

/**
 * Checked; the DAOs build it with the failure as its only cause, and SimpleBC rewraps it as
 * BCException.
 */
public class DAOException extends Exception {

	public DAOException(Throwable cause) {
		super(cause);
	}
}
