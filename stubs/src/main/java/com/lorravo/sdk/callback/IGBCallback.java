// Stand-in for the publisher's sign-in and billing SDK (not rebuilt here): the callback that it answers.
package com.lorravo.sdk.callback;

public interface IGBCallback {

	void onResponse(Result result);

	void onError(Exception e);
}
