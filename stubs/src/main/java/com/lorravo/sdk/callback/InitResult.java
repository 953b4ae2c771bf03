// Stand-in for the publisher's sign-in and billing SDK (not rebuilt here): the answer to init.
package com.lorravo.sdk.callback;

public class InitResult extends Result {

	public InitResult(int code) {
		super(Type.INIT, code);
	}
}
