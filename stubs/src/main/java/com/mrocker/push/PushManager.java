// Stand-in for the push service's client (the service is not here): each call writes what it was given
// to the log.
package com.mrocker.push;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class PushManager {
	private static final String TAG = "PushManager";

	public static void setDebugMode(boolean isDebug) {
		Log.i(TAG, "setDebugMode " + isDebug);
	}

	public static void startPushService(Context context) {
		Log.i(TAG, "startPushService " + context.getPackageName());
	}

	public static void setAlias(String alias) {
		Log.i(TAG, "setAlias " + alias);
	}

	public static void tag(boolean add, String[] tags) {
		Log.i(TAG, "tag " + add + " " + Arrays.toString(tags));
	}
}
