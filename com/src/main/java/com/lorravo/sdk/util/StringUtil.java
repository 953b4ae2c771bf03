/*
 * Static string checks built on whole-string regex matches (email shape, password, digits) plus a
 * null-or-empty test; each check compiles its pattern on every call.
 */
package com.lorravo.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	// 邮箱验证规则
	public static boolean isEmail(String mail) {
		if (null == mail || "".equals(mail))
			return false;
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");// 复杂匹配
		Matcher m = p.matcher(mail);
		return m.matches();
	}

	/**
	 * 验证密码格式：6-12 位数字、字母或下划线
	 */
	public static boolean checkPassword(String passWord) {
		// For example, "abc_12" matches, while "abc-12" fails on the hyphen and "abc12" is too
		// short.
		Pattern p = Pattern.compile("[0-9a-zA-Z_]{6,12}");
		Matcher m = p.matcher(passWord);
		return m.matches();

	}

	/**
	 * 检测是否是数字
	 */
	public static boolean checkDigit(String digitStr) {
		// With * an empty string also matches, so "" counts as digits.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(digitStr);
		return isNum.matches();
	}

	public static boolean checkNothing(String str) {
		return (null == str) || "".equals(str);
	}
}
