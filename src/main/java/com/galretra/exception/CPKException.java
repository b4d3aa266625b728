/*
 * Checked exception base that carries an optional error code next to the message; the code stays
 * null unless a constructor taking one is used, and getCode returns it unchanged.
 */
package com.galretra.exception;

public class CPKException extends Exception{
	private static final long serialVersionUID = 1L;
	
	protected String code;
	protected String message;

	public CPKException() {
		super();
	}

	public CPKException(String message) {
		super(message);
	}
	
	/**
	 * Only this constructor also fills the message field; every other constructor leaves it null.
	 */
	public CPKException(String message, String code) {
		super(message);
		this.code = code;
		this.message = message;
	}

	
	public CPKException(String message, String code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public CPKException(Throwable cause) {
		super(cause);
	}


	public CPKException(Throwable cause, String code) {
		super(cause);
		this.code = code;
	}
	
	public String getCode() {
		return this.code;
	}

}
