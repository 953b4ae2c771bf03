/*
 * Checks that calling MPushHelper.startPushService before any init only logs an error under the
 * MPushHelper tag and makes no PushManager call, since each PushManager call would log under its
 * own tag.
 */
package com.cymevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MPushHelperTest {

	@Test
	public void startBeforeInitLogsErrorAndStartsNothing() {
		MPushHelper.startPushService();
		assertEquals("MPushHelper doesn't init", ShadowLog.getLogsForTag("MPushHelper").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("PushManager").isEmpty());
	}
}
