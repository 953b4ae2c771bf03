// Stand-in for the publisher's sign-in and billing SDK (not rebuilt here): an answer of the SDK.
package com.lorravo.sdk.callback;

public class Result {

	public enum Type { INIT, LOGIN, PAY, LOGOUT }

	private final Type type;
	private int code;

	public Result(Type type, int code) {
		this.type = type;
		this.code = code;
	}

	public Type getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
