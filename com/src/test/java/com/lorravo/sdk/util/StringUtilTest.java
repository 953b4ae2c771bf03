/*
 * Pins StringUtil's format checks with boundary cases: passwords of 6 and 12 characters from
 * letters, digits and underscore pass, while 5, 13 or a hyphen fail; checkDigit accepts the empty
 * string; checkNothing is true for null and empty but false for a space.
 */
package com.lorravo.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void checksFormats() {
		assertTrue(StringUtil.isEmail("a.b+c@mail.example.com"));
		assertFalse(StringUtil.isEmail("a@b"));
		assertFalse(StringUtil.isEmail(""));
		assertTrue(StringUtil.checkPassword("abc_12"));
		assertTrue(StringUtil.checkPassword("abcdef123456"));
		assertFalse(StringUtil.checkPassword("abc12"));
		assertFalse(StringUtil.checkPassword("abcdef1234567"));
		assertFalse(StringUtil.checkPassword("abc-123"));
		assertTrue(StringUtil.checkDigit("0123"));
		assertTrue(StringUtil.checkDigit(""));
		assertFalse(StringUtil.checkDigit("12a"));
		assertTrue(StringUtil.checkNothing(null));
		assertTrue(StringUtil.checkNothing(""));
		assertFalse(StringUtil.checkNothing(" "));
	}
}
