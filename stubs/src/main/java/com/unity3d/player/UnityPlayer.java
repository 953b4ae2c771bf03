// Stand-in for the Unity engine's player (Unity is not rebuilt here): a message to the game's scripts
// is written to the log, so that a run shows what they would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
