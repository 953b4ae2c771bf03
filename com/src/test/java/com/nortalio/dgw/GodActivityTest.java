/*
 * Drives GodActivity under Robolectric against the shared GBSdkAPI instance, which answers
 * registered callbacks at once on the calling thread. Each test reads what reached the log under
 * three tags: GBSdkAPI for SDK calls, PushManager for push setup and Unity for messages to the
 * game's scripts. A test may first change manifest meta-data or the SDK's account, then start the
 * activity and call its Unity-facing methods. tearDown destroys the activity and clears the
 * account and paying flag so no test leaks into the next.
 */
package com.nortalio.dgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.lorravo.sdk.core.GBSdkAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GodActivityTest {
	private final GBSdkAPI sdk = GBSdkAPI.getInstance();
	private ActivityController<GodActivity> controller;
	private GodActivity activity;

	/**
	 * This is Robolectric's parsed package info for the app, so changing its meta-data before
	 * start changes what the activity reads from the manifest.
	 */
	private Bundle metaData() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.nortalio.dgw").applicationInfo.metaData;
	}

	private void start() {
		// setup runs create, start, postCreate, resume and visible, so the SDK init and the push
		// start are already logged when this returns.
		controller = Robolectric.buildActivity(GodActivity.class).setup();
		activity = controller.get();
	}

	private void setRole() {
		activity.SetExtInfo("roleId", "r1");
		activity.SetExtInfo("roleName", "Hero");
		activity.SetExtInfo("serverId", "s1");
		activity.SetExtInfo("level", "10");
		activity.SetExtInfo("storeId", "gem_60");
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> unity() {
		return logs("Unity");
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Destroying also unregisters the activity's callback from the shared SDK, as the last
			// test checks.
			controller.pause().stop().destroy();
		}
		sdk.setAccount(null, null, null, null, null);
		sdk.setPaying(false);
	}

	@Test
	public void startStartsPushAndInitsSdkWithManifestKeys() {
		start();
		assertEquals("[startPushService com.nortalio.dgw, tag true [channel_dgw]]", logs("PushManager").toString());
		assertEquals("init app-id DGW", logs("GBSdkAPI").get(0));
	}

	@Test
	public void loginAndChangeAccountInitAgainWhileInitFails() {
		// Without APPKEY, GBSdkAPI.init answers code 1. login and changeAccount then each call
		// init again instead of signing in, giving three init lines with the one from start and
		// nothing for Unity.
		metaData().remove("APPKEY");
		sdk.setAccount("player", "10001", "token", "sign", "auth");
		start();
		activity.login("");
		activity.changeAccount("");
		assertEquals(3, Collections.frequency(logs("GBSdkAPI"), "init app-id DGW"));
		assertTrue(unity().isEmpty());
	}

	@Test
	public void loginSendsAccountToUnity() throws Exception {
		sdk.setAccount("player", "10001", "token", "sign", "auth");
		start();
		activity.login("");
		String sent = unity().get(0);
		assertTrue(sent.startsWith("GameSdk.onLoginSuccess: "));
		JSONObject account = new JSONObject(sent.substring("GameSdk.onLoginSuccess: ".length()));
		assertEquals("player 10001 token sign auth", account.getString("userName") + " " + account.getString("userId") + " "
				+ account.getString("token") + " " + account.getString("sign") + " " + account.getString("authCode"));
	}

	@Test
	public void failedLoginSendsNothing() {
		start();
		activity.login("");
		assertTrue(unity().isEmpty());
	}

	@Test
	public void logoutAndChangeAccountTellUnity() {
		sdk.setAccount("player", "10001", "token", "sign", "auth");
		start();
		activity.logout("");
		// logout gives one onLogout; changeAccount gives a second onLogout, then signs in again
		// with the set account and gives onLoginSuccess.
		activity.changeAccount("");
		List<String> sent = unity();
		assertEquals("GameSdk.onLogout: ", sent.get(0));
		assertEquals("GameSdk.onLogout: ", sent.get(1));
		assertTrue(sent.get(2).startsWith("GameSdk.onLoginSuccess: {"));
		assertEquals(3, sent.size());
	}

	@Test
	public void payHandsOrderToSdkAndReportsOnlyPaidOrders() {
		start();
		setRole();
		// amount is the price divided by 100 with the remainder dropped, so 1999 gives 19. The
		// third colon field of the ext string becomes orderNumber, and the whole string travels as
		// payextinfo.
		activity.pay("o1", "60 gems", 1, 1999, "game:s1:order-1", "");
		String order = logs("GBSdkAPI").get(logs("GBSdkAPI").size() - 1);
		for (String field : new String[] {"amount=19", "orderNumber=order-1", "payextinfo=game:s1:order-1", "sku=gem_60",
				"serverId=s1", "roleName=Hero", "roleLevel=10", "productName=60 gems"}) {
			assertTrue(order, order.contains(field));
		}
		assertTrue(order.startsWith("pay Bundle["));
		// GBSdkAPI answers pay with code 1 unless setPaying(true), so an unpaid order must not be
		// submitted as pay info.
		assertEquals(0, logs("GBSdkAPI").stream().filter(m -> m.startsWith("doSubmitPayInfo")).count());

		sdk.setPaying(true);
		activity.pay("o2", "60 gems", 1, 2990, "game:s1:order-2", "");
		String submitted = logs("GBSdkAPI").get(logs("GBSdkAPI").size() - 1);
		// With paying on, the answer carries the order number, and 2990 is reported as
		// payAmount=29.
		assertTrue(submitted, submitted.startsWith("doSubmitPayInfo {payOrderNumber=order-2, payAmount=29,"));
		assertTrue(submitted, submitted.endsWith("roleId=r1, roleName=Hero, serverId=s1}"));
	}

	@Test
	public void payWithFewerThanThreeFieldsThrowsBeforeSdk() {
		start();
		setRole();
		int before = logs("GBSdkAPI").size();
		try {
			// The ext string has only two colon fields, so reading the third throws
			// ArrayIndexOutOfBoundsException before GBSdkAPI.pay logs anything.
			activity.pay("o1", "60 gems", 1, 1999, "game:s1", "");
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
			assertEquals(before, logs("GBSdkAPI").size());
		}
	}

	@Test
	public void reportRoleDataEntersGameOnlyWithRole() {
		start();
		activity.reportRoleData();
		// The count is taken after the role-less call, so only the second call is measured, and it
		// must add exactly one doEnterGame line.
		int before = logs("GBSdkAPI").size();
		setRole();
		activity.reportRoleData();
		List<String> sdkLogs = logs("GBSdkAPI");
		assertEquals(before + 1, sdkLogs.size());
		assertEquals("doEnterGame {roleName=Hero, roleId=r1, serverId=s1, roleLevel=10}", sdkLogs.get(before));
	}

	@Test
	public void gameServerLoginSetsOrderUrlsFromUserinfo() {
		start();
		// userinfo is itself a JSON string inside the outer JSON; its _urls_ object supplies
		// order_create and order_callback.
		activity.onGameServerLoginSuccess("{\"uid\":\"1\",\"uname\":\"p\",\"userinfo\":"
				+ "\"{\\\"_urls_\\\":{\\\"order_create\\\":\\\"http://create\\\",\\\"order_callback\\\":\\\"http://callback\\\"}}\"}");
		assertEquals("http://create http://callback", activity.OrderCreatorUrl + " " + activity.OrderCallbackUrl);
		// A userinfo without _urls_ keeps the URLs from the earlier login.
		activity.onGameServerLoginSuccess("{\"uid\":\"1\",\"uname\":\"p\",\"userinfo\":\"{}\"}");
		assertEquals("http://create http://callback", activity.OrderCreatorUrl + " " + activity.OrderCallbackUrl);
	}

	@Test
	public void exitAndManifestData() {
		start();
		activity.exit();
		assertEquals("[GameSdk.onGameExit: ]", unity().toString());
		assertEquals("dgw", activity.getChannelLabel());
		assertNull(activity.getManifestData("absent"));
	}

	@Test
	public void sdkDebugTellsUnityAndShowsPayInfo() {
		// SDKDebug makes start send onDebug to Unity and makes pay show its arguments in a toast.
		metaData().putBoolean("SDKDebug", true);
		start();
		assertTrue(unity().contains("GameSdk.onDebug: "));
		setRole();
		activity.pay("o1", "60 gems", 1, 1999, "game:s1:order-1", "");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Pay Info: itemId = o1, itemName = 60 gems, count = 1, price = 100,"));
	}

	@Test
	public void lifecyclePairsFloatViewAndDestroyUnregisters() {
		sdk.setAccount("player", "10001", "token", "sign", "auth");
		start();
		controller.pause();
		controller.resume();
		List<String> sdkLogs = logs("GBSdkAPI");
		// Pausing hides the floating view after the SDK's onPause; resuming shows it after
		// onResume.
		assertEquals("[onPause, hideFloatView, onResume, showFloatView]", sdkLogs.subList(sdkLogs.size() - 4, sdkLogs.size()).toString());
		controller.pause().stop().destroy();
		controller = null;
		// The account is set, so this login would send onLoginSuccess if the destroyed activity
		// were still registered.
		sdk.login();
		assertTrue(unity().isEmpty());
	}
}
