/*
 * Checks that lingqulib.readFree reports available memory in whole MiB, using a Robolectric shadow
 * to set what the activity's ActivityManager returns.
 */
package com.cymevel.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class lingqulibTest {

	@Test
	public void readFreeGivesAvailableMemoryInWholeMiB() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// Here 300 MiB plus 1048575 bytes is one byte short of 301 MiB, and the expected 300 shows
		// that readFree truncates rather than rounds.
		mi.availMem = 300L * 1048576L + 1048575L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		assertEquals(300L, new lingqulib(activity).readFree());
	}
}
