/*
 * Robolectric tests of core init against the base case's backend, covering launch, login and the
 * delayed charge-point query, checked through the preferences that init writes. The login path
 * depends on the SIM state and on stored expiries. An absent SIM logs in by device and a ready one
 * logs in implicitly. An unexpired token is kept, one within a day of expiry is refreshed, and an
 * expired one leads to a new device login. Tests release the core before each new init, because a
 * repeat init while one is live is ignored.
 */
package cn.valrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;

import cn.valrerex.sdk.bean.ClientInfo;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.service.ValreRexCoreService;
import cn.valrerex.sdk.handler.LaunchHandler;

import org.junit.Test;

import java.time.Duration;
import java.util.UUID;

public class InitTest extends SdkTestCase {

	/**
	 * Reads a stored preference as text; the asserts here expect an empty string where nothing was
	 * stored.
	 */
	private String read(String key) {
		return SharedPreferUtil.read(activity, key);
	}

	@Test
	public void initLaunchesLogsInByDeviceAndQueriesTheChargePoint() {
		// The backend answers launch with channel-7 and holds a GD policy with value 1 for
		// product-1, which the charge point reports as GD|1.
		backend.setChannelId("channel-7");
		backend.putChargePolicy("product-1", "GD", 1);
		// With no SIM but a line number, init logs in by device and the charge query has a number
		// to use.
		setSim(TelephonyManager.SIM_STATE_ABSENT, "13800000001");
		AppHandler handler = new AppHandler();

		ValreRexCoreSdk core = init("product-1", handler);

		assertEquals("SUCCESS", handler.initCode);
		assertNotNull(core);
		assertFalse(read("instanceId").isEmpty());
		assertEquals("channel-7", read("channelId"));
		assertFalse(read("userId").isEmpty());
		assertFalse(read("userToken").isEmpty());
		// expiredOn is stored as epoch milliseconds.
		assertTrue(Long.parseLong(read("expiredOn")) > System.currentTimeMillis());
		assertEquals("DEVICE", read("loginType"));

		// The charge-point query runs five seconds after init, so it has not answered yet.
		assertNull("the charge point waits five seconds", handler.chargeCode);
		idleFor(Duration.ofSeconds(5));
		await(() -> handler.chargeCode != null);
		assertEquals("SUCCESS", handler.chargeCode);
		assertEquals("GD|1", handler.chargeDesc);
		// The number used is stored for later queries.
		assertEquals("13800000001", read("myPhoneNumber"));
	}

	@Test
	public void loginFollowsTheStoredExpiriesAndTheSim() {
		// A ready SIM logs in implicitly.
		setSim(TelephonyManager.SIM_STATE_READY, null);
		// A ready SIM selects implicit login. It stores a device id, an SDK token and that token's
		// expiry instead of a user token.
		AppHandler implicit = new AppHandler();
		init("product-1", implicit);
		assertEquals("SUCCESS", implicit.initCode);
		assertFalse(read("deviceId").isEmpty());
		assertFalse(read("sdkToken").isEmpty());
		assertTrue(Long.parseLong(read("sdkExpireOn")) > System.currentTimeMillis());
		assertEquals("", read("userToken"));

		// sdkExpireOn still ahead: SUCCESS with no request, even with the backend gone.
		implicit.core.release(activity);
		// Releasing first keeps the next init from being ignored as a repeat. With the backend
		// stopped, a SUCCESS shows that the stored unexpired SDK token is used without a request.
		backend.stop();
		AppHandler stored = new AppHandler();
		init("product-1", stored);
		assertEquals("SUCCESS", stored.initCode);
	}

	@Test
	public void nearExpiryRefreshesTheTokenAndReleaseLogsInAgain() {
		setSim(TelephonyManager.SIM_STATE_ABSENT, null);
		AppHandler first = new AppHandler();
		ValreRexCoreSdk core = init("product-1", first);
		// Before release a repeat init is ignored, handler included.
		AppHandler repeat = new AppHandler();
		// Called on the service directly while the first init is live, so it is ignored and its
		// handler is not called even after a second of idling.
		ValreRexCoreService.init(activity, "product-1", repeat);
		idleFor(Duration.ofSeconds(1));
		assertNull(repeat.initCode);
		core.release(activity);
		String userId = read("userId");
		String token = read("userToken");

		// More than the refresh time left: no request.
		SharedPreferUtil.write(activity, "expiredOn", String.valueOf(System.currentTimeMillis() + 2 * 86400000L));
		// With expiredOn two days out, beyond the 24 h refresh window, init keeps the token.
		AppHandler fresh = new AppHandler();
		init("product-1", fresh).release(activity);
		assertEquals("SUCCESS", fresh.initCode);
		assertEquals(token, read("userToken"));

		// One hour left, under the 24 h refresh time: the token is refreshed.
		SharedPreferUtil.write(activity, "expiredOn", String.valueOf(System.currentTimeMillis() + 3600000L));
		// 3600000 ms is one hour, so init swaps the token but keeps the user id.
		AppHandler refresh = new AppHandler();
		init("product-1", refresh);
		assertEquals("SUCCESS", refresh.initCode);
		assertEquals(userId, read("userId"));
		assertNotEquals(token, read("userToken"));
		assertEquals("REFRESH", read("loginType"));

		// Once expired, the device logs in again as the same user: its device id is kept.
		refresh.core.release(activity);
		SharedPreferUtil.write(activity, "expiredOn", String.valueOf(System.currentTimeMillis() - 1000));
		// Expired one second ago, so a fresh device login runs, and the backend maps it to the
		// same user.
		AppHandler again = new AppHandler();
		init("product-1", again);
		assertEquals("DEVICE", read("loginType"));
		assertEquals(userId, read("userId"));
	}

	@Test
	public void chargePointFailsWithoutALineNumberOrWithARefusedProduct() {
		setSim(TelephonyManager.SIM_STATE_ABSENT, null);
		// With no SIM and no stored number, the charge point fails with ERR_INIT and the message
		// asserted below.
		AppHandler noNumber = new AppHandler();
		init("product-1", noNumber).release(activity);
		idleFor(Duration.ofSeconds(5));
		await(() -> noNumber.chargeCode != null);
		assertEquals("ERR_INIT", noNumber.chargeCode);
		assertEquals("获取手机号码失败！", noNumber.chargeDesc);

		// A number stored earlier stands in for a missing one; the unknown product is refused.
		SharedPreferUtil.write(activity, "myPhoneNumber", "13800000002");
		// The stored number avoids the missing-number error, so ERR_INIT here comes from the
		// backend refusing the product.
		AppHandler refused = new AppHandler();
		init("product-unknown", refused);
		idleFor(Duration.ofSeconds(5));
		await(() -> refused.chargeCode != null);
		assertEquals("ERR_INIT", refused.chargeCode);
	}

	@Test
	public void launchStoresARandomInstanceIdWhenTheServerFails() {
		// With the backend down, launch fails, yet a random UUID instance id is still stored, with
		// no channel id.
		backend.stop();
		setSim(TelephonyManager.SIM_STATE_ABSENT, null);
		AppHandler handler = new AppHandler();
		init("product-1", handler);
		assertEquals("ERR_INIT", handler.initCode);
		// The id is written asynchronously, hence the wait; fromString throws if the id is not a
		// UUID.
		await(() -> !read("instanceId").isEmpty());
		UUID.fromString(read("instanceId"));
		assertEquals("", read("channelId"));
	}

	@Test
	public void launchAloneAnswersWithTheInstanceAndClientInfo() {
		backend.setChannelId("channel-9");
		// Launch alone, without init, reports this preset instance id back unchanged.
		SharedPreferUtil.write(activity, "instanceId", "instance-1");
		String[] result = new String[2];
		ClientInfo[] info = new ClientInfo[1];
		new ValreRexSdk().launch(activity, new LaunchHandler() {
			@Override
			public void onResult(String resultCode, String description, String instanceId, ClientInfo clientInfo) {
				result[0] = resultCode;
				result[1] = instanceId;
				info[0] = clientInfo;
			}
		});
		await(() -> result[0] != null);
		assertEquals("SUCCESS", result[0]);
		assertEquals("instance-1", result[1]);
		// The channel id from the launch reply arrives in the sdk info map of ClientInfo.
		assertEquals("channel-9", info[0].getSdkInfo().get("channelId"));
	}
}
