// Stand-in for the publisher's sign-in and billing SDK (not rebuilt here). It answers every registered
// callback at once, on the calling thread; it signs in only the account handed to it beforehand, and
// billing answers unpaid unless a test's own call sets it to pay. The rest is written to the log.
package com.lorravo.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorravo.sdk.callback.IGBCallback;
import com.lorravo.sdk.callback.InitResult;
import com.lorravo.sdk.callback.LoginResult;
import com.lorravo.sdk.callback.PayResult;
import com.lorravo.sdk.callback.Result;
import com.lorravo.sdk.data.GBStatisticsParames;

import java.util.ArrayList;
import java.util.List;

public class GBSdkAPI {
	private static final String TAG = "GBSdkAPI";
	private static final GBSdkAPI instance = new GBSdkAPI();

	private final List<IGBCallback> callbacks = new ArrayList<IGBCallback>();
	private LoginResult account;
	private boolean paying;

	public static GBSdkAPI getInstance() {
		return instance;
	}

	/** The account that login signs in; null for none. */
	public void setAccount(String userName, String userId, String token, String sign, String authCode) {
		account = userName == null ? null : new LoginResult(0, userName, userId, token, sign, authCode);
	}

	/** For a test's own call only: whether pay succeeds. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void registeredCallback(IGBCallback callback) {
		callbacks.add(callback);
	}

	public void unregisteredCallback(IGBCallback callback) {
		callbacks.remove(callback);
	}

	private void answer(Result result) {
		for (IGBCallback callback : new ArrayList<IGBCallback>(callbacks)) {
			callback.onResponse(result);
		}
	}

	public void init(Activity activity, String appId, String appKey, String channel) {
		Log.i(TAG, "init " + appId + " " + channel);
		answer(new InitResult(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 1 : 0));
	}

	public void login() {
		answer(account != null ? account : new LoginResult(1, null, null, null, null, null));
	}

	public void logout() {
		answer(new Result(Result.Type.LOGOUT, 0));
	}

	public void pay(Bundle order) {
		Log.i(TAG, "pay " + order);
		PayResult result = PayResult.getInStance();
		result.setCode(paying ? 0 : 1);
		result.setNortalioOrderId(paying ? order.getString("orderNumber") : null);
		answer(result);
	}

	public void doEnterGame(GBStatisticsParames params) {
		Log.i(TAG, "doEnterGame " + params);
	}

	public void doSubmitPayInfo(GBStatisticsParames params) {
		Log.i(TAG, "doSubmitPayInfo " + params);
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void showFloatView(Activity activity) {
		Log.i(TAG, "showFloatView");
	}

	public void hideFloatView(Activity activity) {
		Log.i(TAG, "hideFloatView");
	}
}
