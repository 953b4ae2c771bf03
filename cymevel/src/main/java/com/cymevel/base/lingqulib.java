/*
 * Reports the device's available memory in whole megabytes, reaching ActivityManager through the
 * Activity set at construction or by a later init call.
 */
package com.cymevel.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class lingqulib {

    private Activity activity;

    public lingqulib(Activity act) {
        init(act);
    }

    public void init(Activity act) {
        activity = act;
    }

    protected long readFree() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Integer division by 1024*1024 truncates, so 1572864 bytes gives 1.
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }
}
