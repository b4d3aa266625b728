/*
 * Checks how CPKExceptionFactory maps error-code text to exceptions: a known code gets its message
 * and keeps the code, an unknown one gets a fallback message, and a PIN code gives a
 * CPKPinException.
 */
package com.galretra.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CPKExceptionFactoryTest {
	private final CPKExceptionFactory factory = CPKExceptionFactory.getInstance();

	@Test
	public void knownCodeGivesItsMessageAndCode() {
		CPKException ex = factory.getException("5001");
		assertEquals("密钥不存在", ex.getMessage());
		assertEquals("5001", ex.getCode());
		assertFalse(ex instanceof CPKPinException);
	}

	@Test
	public void unknownCodeGivesFallbackText() {
		assertEquals("未知错误", factory.getException("9999").getMessage());
	}

	@Test
	public void pinCodeGivesPinExceptionWithRetryCount() {
		// Setting the tries left appends the count to the PIN message.
		CPKException ex = factory.getException("3002");
		assertTrue(ex instanceof CPKPinException);
		((CPKPinException) ex).setLeftTimes(3);
		assertEquals("口令错误，剩余重试次数3次", ex.getMessage());
	}

	@Test
	public void pinExceptionWithoutFullLogHasNoRetryCount() {
		// With false as the third argument, no count is appended.
		assertEquals("口令长度错误", new CPKPinException("口令长度错误", "3003", false).getMessage());
	}
}
