/*
 * PIN failure exception whose message ends, by default, with the remaining retry count; the count
 * starts at 0 and is set by a constructor or by setLeftTimes.
 */
package com.galretra.exception;

public class CPKPinException extends CPKException {
	private static final long serialVersionUID = 1L;
	private int leftTimes = 0;
	private boolean fullLog = true;

	public CPKPinException() {
		super();
	}

	public CPKPinException(String message, String code, Throwable cause) {
		super(message, code, cause);
	}

	public CPKPinException(String message, String code) {
		super(message, code);
	}
	
	/**
	 * Passing false here is the only way to drop the retry suffix from getMessage.
	 */
	public CPKPinException(String message, String code,boolean fullLog) {
		super(message, code);
		this.fullLog =fullLog;
	}

	public CPKPinException(String message, String code, int leftTimes) {
		super(message, code);
		this.leftTimes = leftTimes;
	}

	
	public CPKPinException(Throwable cause) {
		super(cause);
	}
	
	public int getLeftTimes() {
		return leftTimes;
	}

	public void setLeftTimes(int leftTimes) {
		this.leftTimes = leftTimes;
	}
	
	public CPKPinException(Throwable cause, String code) {
		super(cause, code);
	}
	
	
	@Override
	public String getMessage() {
		if(fullLog) {
			// With message "X" and leftTimes 3, this returns X followed by the retry text and the
			// number 3.
			return super.getMessage() + "，剩余重试次数" + leftTimes + "次";
		}else {
			return super.getMessage();
		}
		
	}
}
