/*
 * Drives the example end to end as a test. It starts a Backend, points the SDK at it through a
 * system property, and fills it with the channel, charge policy, pricing and program that the
 * example's calls ask for. It then prepares the device and creates the activity. Because the calls
 * answer asynchronously, a loop advances the main looper until done is set or the rounds run out.
 * The backend is stopped before the assertion, so a failed run still stops it.
 */
package cn.valrerex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.valrerex.sdk.SdkTestCase;
import cn.valrerex.sdk.common.net.Resource;

import com.alibaba.fastjson.JSON;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Backend;

/**
 * Robolectric as the example's device: starts the backend stand-in with the example's data, points
 * the SDK at it, and runs ExampleActivity until its last call answers. Run it with
 * {@code mvn -q test -Dtest=ExampleRun}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws InterruptedException {
		Backend backend = Backend.start();
		// Set before the activity is built, so the SDK's requests go to this backend.
		System.setProperty(Resource.SERVER_PROPERTY, backend.url());
		backend.setChannelId("example-channel");
		backend.putChargePolicy("product-1", "GD", 0);
		// One service with one payment, which are what ExampleActivity's get(0) calls read.
		backend.putPricing("goods-1", JSON.parseArray("[{resultCode:'SUCCESS',lastPrice:0,"
				+ "serviceInfo:{code:'svc-trial',name:'Trial'},payments:[{code:'ALI_PAY'}],mainDeliveryItem:{}}]"));
		backend.addProgram(JSON.parseObject("{name:'Evening News',date:'2026-12-15',packId:'pack-1'}"));

		Application app = RuntimeEnvironment.getApplication();
		SdkTestCase.installPackage(app);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		shadowOf(tm).setLine1Number("13800000001");

		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// 200 rounds of 100 ms give the chain at most 20 s of looper time, and the 20 ms sleep
		// lets work on other threads go on in real time.
		for (int i = 0; i < 200 && !activity.done; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		backend.stop();
		Assert.assertTrue("the example did not finish", activity.done);
	}
}
