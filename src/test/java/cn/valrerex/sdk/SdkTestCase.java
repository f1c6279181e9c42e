package cn.valrerex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.MD5;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.handler.ValreRexCoreHandler;
import cn.valrerex.sdk.core.service.ValreRexCoreService;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.PayInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.bean.sales.DeliveryItem;
import cn.valrerex.sdk.pay.bean.sales.ServiceInfo;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.alipay.sdk.app.PayTask;
import com.migu.sdk.api.MiguSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Backend;

/**
 * Each test gets a fresh backend stand-in that Resource points at, and an Activity of the
 * ValreRexApplication that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

	protected Backend backend;
	protected Activity activity;

	@Before
	public void startBackend() {
		backend = Backend.start();
		System.setProperty(Resource.SERVER_PROPERTY, backend.url());
		installPackage(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * What a device has and Robolectric lacks: the launch request reads the app's signature and the
	 * CRC of classes.dex in its package file. The example's host uses it too.
	 */
	public static void installPackage(Application app) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[]{new Signature("3082")};
		try {
			File apk = new File(app.getCacheDir(), "base.apk");
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
			out.putNextEntry(new ZipEntry("classes.dex"));
			out.write("dex\n035".getBytes());
			out.close();
			ReflectionHelpers.setField(ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo"),
					"mAppDir", apk.getPath());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopBackend() {
		new ValreRexCoreService().release(activity);
		MiguSdk.answerPaid(false);
		PayTask.answerPaid(false);
		backend.stop();
		System.clearProperty(Resource.SERVER_PROPERTY);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void await(BooleanSupplier done) {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void idleFor(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	protected void setSim(int state, String lineNumber) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(state);
		shadowOf(tm).setLine1Number(lineNumber);
	}

	/** Runs init as an app would and waits for initCallback. */
	protected ValreRexCoreSdk init(String productId, AppHandler handler) {
		ValreRexCoreService.init(activity, productId, handler);
		await(() -> handler.initCode != null);
		return handler.core;
	}

	/** A subscription that costs nothing, so the server finishes its order at once. */
	protected static SubscribeInfo freeSubscription(Oauth2AccessToken token, String externalOrderId) {
		SubscribeInfo info = new SubscribeInfo();
		info.setExternalOrderId(externalOrderId);
		info.setUserId(token.getUserId());
		info.setAccessToken(token.getToken());
		ServiceInfo serviceInfo = new ServiceInfo();
		serviceInfo.setCode("svc-free");
		info.setServiceInfo(serviceInfo);
		PayInfo payInfo = new PayInfo();
		payInfo.setPaymentCode("ALI_PAY");
		info.setPayInfo(payInfo);
		Goods goods = new Goods();
		goods.setId("goods-free");
		goods.setName("Free");
		info.setGoods(goods);
		info.setMainDeliveryItem(new DeliveryItem());
		info.setAutoSubscription(true);
		return info;
	}

	/** The app's core handler: signs with its own key and keeps what each callback said. */
	protected static class AppHandler extends ValreRexCoreHandler {
		public String initCode;
		public ValreRexCoreSdk core;
		public String chargeCode;
		public String chargeDesc;

		@Override
		public String encrypt(String content) {
			return MD5.getMessageDigest(("app-key" + content).getBytes());
		}

		@Override
		public void initCallback(String resultCode, String description, ValreRexCoreSdk sdk) {
			initCode = resultCode;
			core = sdk;
		}

		@Override
		public void finishQueryChargePoint(String resultCode, String description) {
			chargeCode = resultCode;
			chargeDesc = description;
		}
	}
}
