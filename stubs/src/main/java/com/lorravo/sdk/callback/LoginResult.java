// Stand-in for the publisher's sign-in and billing SDK (not rebuilt here): the answer to login, with the
// signed-in account.
package com.lorravo.sdk.callback;

public class LoginResult extends Result {
	private final String userName;
	private final String userId;
	private final String token;
	private final String sign;
	private final String authCode;

	public LoginResult(int code, String userName, String userId, String token, String sign, String authCode) {
		super(Type.LOGIN, code);
		this.userName = userName;
		this.userId = userId;
		this.token = token;
		this.sign = sign;
		this.authCode = authCode;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getSign() {
		return sign;
	}

	public String getAuthCode() {
		return authCode;
	}
}
