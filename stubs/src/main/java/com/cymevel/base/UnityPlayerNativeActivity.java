// Stand-in for the activity that Unity generates for the game (Unity is not rebuilt here): a plain activity.
package com.cymevel.base;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
