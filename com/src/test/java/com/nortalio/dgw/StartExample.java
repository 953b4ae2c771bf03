package com.nortalio.dgw;

import com.lorravo.sdk.core.GBSdkAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (the manifest's application, then GodActivity) and does the part of the
 * game's Unity scripts, with the log on standard output. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		GBSdkAPI.getInstance().setAccount("player", "10001", "token", "sign", "auth");
		GodActivity activity = Robolectric.buildActivity(GodActivity.class).setup().get();
		activity.SetExtInfo("roleId", "r1");
		activity.SetExtInfo("roleName", "Hero");
		activity.SetExtInfo("serverId", "s1");
		activity.SetExtInfo("level", "10");
		activity.SetExtInfo("storeId", "gem_60");
		activity.login("");
		activity.reportRoleData();
		activity.pay("o1", "60 gems", 1, 2990, "game:s1:order-1", "");
		activity.exit();
	}
}
