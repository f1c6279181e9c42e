/*
 * Builds the single core service, starts login, and runs a charge-point lookup that is split into
 * steps on an Android Handler. After init stores the handler, it resolves the instanceId, then
 * starts chooseLogin and queryChargePoint, which report separately. chooseLogin reports through
 * initCallback. queryChargePoint moves from getting the phone number to querying the charge point
 * and reports through finishQueryChargePoint. The two share SharedPreferences keys (instanceId,
 * channelId, tokens and expiries, myPhoneNumber) and the static coreService. The public operations
 * hand their work to the user, pay, sales, auth or account SDK. subscribe and serviceAuth build
 * request objects before they do.
 */
package cn.valrerex.sdk.core.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.valrerex.sdk.ValreRexSdk;
import cn.valrerex.sdk.account.ValreRexAccountSdk;
import cn.valrerex.sdk.bean.ClientInfo;
import cn.valrerex.sdk.common.ValreRexApplication;
import cn.valrerex.sdk.common.config.ExpireClock;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityCode;
import cn.valrerex.sdk.common.constants.NetworkType;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.util.DateUtil;
import cn.valrerex.sdk.common.util.NetUtil;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.handler.ValreRexCoreHandler;
import cn.valrerex.sdk.handler.LaunchHandler;
import cn.valrerex.sdk.pay.ValreRexPaySdk;
import cn.valrerex.sdk.pay.ValreRexSalesSdk;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.PayInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;
import cn.valrerex.sdk.service.auth.ValreRexAuthSdk;
import cn.valrerex.sdk.service.auth.bean.Codec;
import cn.valrerex.sdk.service.auth.bean.PlayExtRequest;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.ValreRexUserSdk;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;
import cn.valrerex.sdk.user.bean.LoginImplicitToken;
import cn.valrerex.sdk.user.bean.UserToken;
import cn.valrerex.sdk.user.handler.DeviceLoginHandler;
import cn.valrerex.sdk.user.handler.LoginImplicitHandler;
import cn.valrerex.sdk.user.handler.RefreshTokenHandler;

import com.migu.sdk.api.Chargepoint;
import com.migu.sdk.api.IQueryChargePointCallBack;
import com.migu.sdk.api.LocalTelCallBack;
import com.migu.sdk.api.MiguSdk;

import java.text.ParseException;
import java.util.UUID;

/**
 * Singleton behind ValreRexCoreSdk, created only by init; each call delegates to the user, pay,
 * sales, auth or account sub-SDK.
 */
public class ValreRexCoreService implements ValreRexCoreSdk {

	/**
	 * Set by init and cleared by release. While it is non-null, init does nothing. The login
	 * callbacks read this field when they fire, so a release before then makes them pass null.
	 */
	private static ValreRexCoreService coreService = null;

	/**
	 * Used both for the sales price query and for the charge-point query in queryChargePoint.
	 */
	ValreRexSalesSdk salesSdk = new ValreRexSalesSdk();
	private ValreRexUserSdk userSdk = new ValreRexUserSdk();

	private ValreRexPaySdk paySdk = new ValreRexPaySdk();
	
	private ValreRexAuthSdk authSdk = new ValreRexAuthSdk();
	
	
	
	/**
	 * Used only to route bind-browser results from onActivityCallBack.
	 */
	private ValreRexAccountSdk accountSdk = new ValreRexAccountSdk();

	/**
	 * queryChargePoint starts the phone-number lookup only while this is empty. The callback's
	 * local variable of the same name shadows it.
	 */
	private static String phoneNumber = "";
	/**
	 * 内部handler的Message.what 获取手机号
	 */
	private final int SDK_HANDLER_START_GET_NUMBER = 0;
	/**
	 * 内部handler的Message.what 获取到手机号
	 */
	private final int SDK_HANDLER_FINISH_GET_NUMBER = 1;

	/**
	 * 内部handler的Message.what  查询到计费点
	 */
	private final int SDK_HANDLER_FINISH_QUERY = 2;

	/**
	 * 内部handler的Message.what 获取手机号失败，
	 */
	private final int SDK_HANDLER_GET_NUMBER_FAIL = 3;

	/**
	 * 内部handler的Message.what 查询计费点失败
	 */
	private final int SDK_HANDLER_QUERY_FAIL = 4;
	/**
	 * 创建并初始化sdk实例
	 * 
	 * @param context
	 *            Activity实例
	 */
	public static void init(final Context context, final String productId,final ValreRexCoreHandler handler) {
		// Precondition: context must be an Activity whose application is a ValreRexApplication, or
		// the casts below throw ClassCastException. A repeat call before release is ignored,
		// handler and productId included.
		if (coreService == null) {

			// MiguSdk is initialised here, before queryChargePoint's delayed MiguSdk.queryLocalTel
			// call can run.
			Logg.i(LogFormat.format("core", "sdk start init"));
			// SDK初始化
			MiguSdk.initializeApp((Activity) context, null);
			((ValreRexApplication) context.getApplicationContext())
					.setEncryptHandler(handler);
			//没有配置instanceId时获取client的启动信息
			String configuredInstanceId = MetaData.getValue(
					context, "VALREREX_INSTANCE_ID");
			// With no VALREREX_INSTANCE_ID meta-data, launch supplies the instanceId; on failure a
			// random UUID is stored instead, so an instanceId is written either way.
			if(TextUtils.isEmpty(configuredInstanceId)){
					// Login and the charge-point query below start without waiting on this
					// callback's result.
					new ValreRexSdk().launch(context, new LaunchHandler() {
					public void onResult(String resultCode,
							String description, String instanceId,
							ClientInfo clientInfo) {
						if (ResultCode.SUCCESS.name().equals(resultCode)) {
							
							SharedPreferUtil.write(context,
									"instanceId", instanceId);
							// channelId is stored only when sdkInfo has a non-empty value. That
							// value must be a String, or the casts throw.
							if(clientInfo!=null&&clientInfo.getSdkInfo()!=null&&!TextUtils.isEmpty((CharSequence) clientInfo.getSdkInfo().get("channelId"))){
								SharedPreferUtil.write(context,
										"channelId", (String) clientInfo.getSdkInfo().get("channelId"));	
							}else{
								Logg.w(LogFormat.format("launch", "Can't get [clientInfo.sdkInfo.channelId]"));
							}
						} else {
							// On failure the launch description is only logged, and a random
							// instanceId is written in its place.
							Logg.w(LogFormat.format("launch", resultCode,description));
							SharedPreferUtil.write(context,
									"instanceId", UUID.randomUUID().toString());
						}

					}
				});
			}else{
				// A configured instanceId is only logged here, not written to preferences.
				Log.i("ValreRexCoreService", "instanceId="+configuredInstanceId);
			}
			
			// 实例化sdk
			coreService = new ValreRexCoreService();
			// 登录请求
			coreService.chooseLogin(context, handler);
			// Runs whatever the login outcome is. Its result arrives on finishQueryChargePoint,
			// separate from initCallback.
			coreService.queryChargePoint(context,productId,handler);
		}
	}

	/**
	 * 查询计费点
	 * @param handler
	 */
	@SuppressLint("HandlerLeak")
	private void queryChargePoint(final Context context,final String productId,final ValreRexCoreHandler handler){
		// The no-argument Handler binds to the Looper of the thread that calls init, so every step
		// below runs on that thread.
		final Handler mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Posting through self sends each async callback's result back to this handler as
				// the next step.
				final Handler self = this;
				switch (msg.what) {
					// Step one: ask MiguSdk for the local phone number.
					case SDK_HANDLER_START_GET_NUMBER: {
						MiguSdk.queryLocalTel(context, new LocalTelCallBack.ITelCallback() {
							@Override
							public void onResult(int i, String s) {
								Message m = self.obtainMessage();
								// Result 1 means success: the number is cached and passed on.
								// Otherwise the last cached number is used. With no cache, the
								// lookup fails.
								if (i == 1) {
									m.what = SDK_HANDLER_FINISH_GET_NUMBER;
									m.obj = s;
									SharedPreferUtil.write(context,
											"myPhoneNumber", s);
									m.sendToTarget();
								} else {
									String phoneNumber = SharedPreferUtil.read(context,
											"myPhoneNumber");
									if(!TextUtils.isEmpty(phoneNumber)){
										m.what = SDK_HANDLER_FINISH_GET_NUMBER;
										m.obj = phoneNumber;
										m.sendToTarget();
									}else{
										m.what = SDK_HANDLER_GET_NUMBER_FAIL;
										m.sendToTarget();
									}
								}
							}
						});
					}
					break;
					// msg.obj holds the phone number from the previous step. It is queried
					// together with the productId given to init.
					case SDK_HANDLER_FINISH_GET_NUMBER: {
						salesSdk.queryChargePoint(context, msg.obj.toString(), productId, new IQueryChargePointCallBack() {
							@Override
							public void onResponse(String resCode, Chargepoint chargePoint) {
								Message m = self.obtainMessage();
								// Only "000000" and "0" count as success. A null or any other
								// code, such as "1001", sends the fixed failure text instead.
								if (resCode == null || (!"000000".equals(resCode)&&!"0".equals(resCode))) {
									m.what = SDK_HANDLER_QUERY_FAIL;
									m.obj = "查询计费点失败！";
									m.sendToTarget();
									return;
								}
								m.what = SDK_HANDLER_FINISH_QUERY;
								// For example, province "GD" and point code "P1" are reported as
								// "GD|P1".
								m.obj = chargePoint.getProvince() + "|" + chargePoint.getPointCode();
								m.sendToTarget();
							}
						});
					}break;
					case SDK_HANDLER_FINISH_QUERY:{
						handler.finishQueryChargePoint(ResultCode.SUCCESS.name(),msg.obj.toString());
					}break;
					// This and the query-failure case report ERR_INIT. The two differ only in
					// their description.
					case SDK_HANDLER_GET_NUMBER_FAIL:{
						handler.finishQueryChargePoint(ResultCode.ERR_INIT.name(),"获取手机号码失败！");

					}break;
					case SDK_HANDLER_QUERY_FAIL:{
						handler.finishQueryChargePoint(ResultCode.ERR_INIT.name(),msg.obj.toString());
					}break;
				}
			}
		};



		// The lookup begins after a 5000 ms delay. If phoneNumber is non-empty, no step is sent
		// and finishQueryChargePoint is never called.
		if (TextUtils.isEmpty(phoneNumber)) {
			Message msg = mhandler.obtainMessage();
			msg.what = SDK_HANDLER_START_GET_NUMBER;
			mhandler.sendMessageDelayed(msg,5000);
		}
	}
	
	
	/**
	 * 用户的登录
	 * 
	 * 1.sdk token未过期时直接回调成功。
	 * 
	 * 2.如果有SIM卡，直接静默登录。
	 * 
	 * 3.如果没有SIM卡，token已过期时用设备登录，即将到期时刷新token。
	 * 
	 * 4.登录成功后保存userId、token和过期时间。
	 * 
	 * @param context
	 * @param coreHandler
	 */
	private void chooseLogin(final Context context,
                             final ValreRexCoreHandler coreHandler) {
		// Must hold epoch milliseconds as decimal text, or Long.parseLong below throws
		// NumberFormatException.
		String sdkExpireOnStr = SharedPreferUtil.read(context, "sdkExpireOn");
		//批量token过期时间的判断

		if(TextUtils.isEmpty(sdkExpireOnStr)){
			// A missing value counts as expired one second ago, so sdkTimeout is negative and a login
			// runs.
			sdkExpireOnStr = String.valueOf(System.currentTimeMillis()-1000);
		}
		// This is the milliseconds left on the implicit-login token. Zero or more skips login and
		// reports success straight away. For example, an expiry 1000 ms ahead gives 1000.
		long sdkTimeout = Long.parseLong(sdkExpireOnStr) - System.currentTimeMillis();
		if (sdkTimeout<0) {
			final TelephonyManager teleman = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimState is read on the returned manager with no null check.
			if (TelephonyManager.SIM_STATE_READY != teleman.getSimState()) {//如果没有sim卡
				String expiredOnStr = SharedPreferUtil.read(
						context, "expiredOn");
				if(TextUtils.isEmpty(expiredOnStr)){
					expiredOnStr = String.valueOf(System.currentTimeMillis()-1000);
				}
				// There are three bands: below 0 logs in by device, and between 0 and the refresh
				// window refreshes. Anything else, including exactly 0, reports success. For
				// example, with a 600000 ms window, 300000 ms left refreshes, and 900000 ms left
				// succeeds at once.
				long timeout = Long.parseLong(expiredOnStr) - System.currentTimeMillis();//剩余的时长
				if (timeout<0) {
					//登录
					coreService.loginByDevice(context,
							new DeviceLoginHandler() {
								public void onResult(
										String resultCode,
										String description,
										UserToken userToken) {
									// A null token reports ERR_INIT with a null coreSdk, so the
									// app gets no SDK on this path.
									if (userToken != null) {
										try {
											// Parsed first, so an expiry that can't be read stores nothing.
											long expiredOn = DateUtil.parse(userToken.getExpiredOn()).getTime();
											// Stores the user id, token, expiry and login type,
											// which the next chooseLogin and refresh read.
											// getUserProfile must be non-null.
											SharedPreferUtil.write(context,
													"userId", userToken.getUserProfile().getUserId());
											SharedPreferUtil.write(context,
													"userToken", userToken.getToken());
											SharedPreferUtil.write(context,
													"expiredOn", String.valueOf(expiredOn));
											SharedPreferUtil.write(context,
													"loginType", userToken.getLoginType());
											
											
											coreHandler.initCallback(
													ResultCode.SUCCESS.name(), "", coreService);
										} catch (ParseException e) {
											Logg.e(LogFormat.format("login",e.getMessage()));
											coreHandler.initCallback(ResultCode.ERR_INIT.name(),
													"device login err=" + e.toString(), null);
										}

									} else {
										Logg.w(LogFormat.format("login", "device login can not get userToken!"));
										coreHandler.initCallback(ResultCode.ERR_INIT.name(),
												"device login can not get userToken", null);
									}
								}
							});
				}else if(timeout>0&&timeout<ExpireClock.getReFreshTokenTime()){//通知到期前主动刷新token
					// These are the values the last device login or refresh saved. They are sent
					// as the credentials to refresh.
					String userId = SharedPreferUtil.read(context,
							"userId");
					String userToken = SharedPreferUtil.read(context,
							"userToken");
					//刷新
					coreService.refreshToken(context, userId, userToken,
							new RefreshTokenHandler() {

								@Override
								public void onResult(String resultCode,
													 String description, UserToken userToken) {
									// Stores the same four keys as device login, so later runs
									// treat refreshed and fresh tokens alike.
									if(userToken!=null){
										try {
											// Parsed first, so an expiry that can't be read stores nothing.
											long expiredOn = DateUtil.parse(userToken.getExpiredOn()).getTime();
											SharedPreferUtil.write(context,
													"userId", userToken.getUserProfile().getUserId());
											SharedPreferUtil.write(context,
													"userToken", userToken.getToken());
											SharedPreferUtil.write(context,
													"expiredOn", String.valueOf(expiredOn));
											SharedPreferUtil.write(context,
													"loginType", userToken.getLoginType());
											
											coreHandler.initCallback(
													ResultCode.SUCCESS.name(), "", coreService);
										} catch (ParseException e) {
											Logg.e(LogFormat.format("login",e.getMessage()));
											coreHandler.initCallback(ResultCode.ERR_INIT.name(),
													"refresh token err=" + e.toString(), null);
										}
									}else{
										Logg.w(LogFormat.format("login", "refresh token can not get userToken!"));
										coreHandler.initCallback(ResultCode.ERR_INIT.name(), 
												"refresh token can not get userToken", null);
									}
								}
							});
				}else{
					// The device token lasts beyond the refresh window, so no network call is
					// made.
					coreHandler.initCallback(
							ResultCode.SUCCESS.name(), "", coreService);
				}
				
			} else {
				// With a ready SIM, implicit login runs. Its result becomes the sdkExpireOn
				// checked at the top of the next chooseLogin.
				userSdk.loginImplicit(context,
						new LoginImplicitHandler() {
							public void onResult(String resultCode,
									LoginImplicitToken loginImplicitToken) {
								// This path treats ACCEPTED, not SUCCESS, as the good result.
								if (ResultCode.ACCEPTED.name().equals(resultCode)) {
									try {
										SharedPreferUtil.write(
												context,
												"deviceId",
												loginImplicitToken
														.getDevice_id());
										SharedPreferUtil.write(
												context,
												"sdkToken",
												loginImplicitToken.getSdkToken());
										SharedPreferUtil.write(
												context,
												"sdkExpireOn",
												loginImplicitToken
														.getTimestamp());
										coreHandler.initCallback(
												ResultCode.SUCCESS.name(), "", coreService);
									} catch (Exception e) {
										Logg.e(LogFormat.format("login",e.getMessage()));
										// Unlike the device and refresh paths, failures here still
										// hand the app coreService along with ERR_INIT.
										coreHandler.initCallback(
												ResultCode.ERR_INIT.name(),
												"sms login err="
														+ e.toString(),
												coreService);
									}
								} else {
									coreHandler.initCallback(
											ResultCode.ERR_INIT.name(),
											"sms login net err", coreService);
								}
							}
						});
			}
		}else{
			// The implicit-login token has not expired, so the app gets the SDK without a login
			// call.
			coreHandler.initCallback(
					ResultCode.SUCCESS.name(), "", coreService);
		}
	}

	/**
	 * This and refreshToken are public but not on ValreRexCoreSdk. chooseLogin reaches the user
	 * SDK through them.
	 */
	public void loginByDevice(Context context, DeviceLoginHandler handler) {
		userSdk.loginByDevice(context, handler);
	}

	public void refreshToken(Context context, String userId, String accessToken, RefreshTokenHandler handler) {
		userSdk.refreshToken(context, userId, accessToken, handler);
	}


	@Override
	public void authorize(Context context, String appId, String bindAccessType,
                          AuthHandler handler) {
		userSdk.authorize(context, appId, bindAccessType, handler);

	}

	@Override
	public void onActivityCallBack(int requestCode, int resultCode, Intent data) {
		// Other request codes fall through with no action.
		switch (requestCode) {
		case ActivityCode.SDKBROWSER_CODE:
			userSdk.authorizeCallBack(requestCode, resultCode, data);
			break;
		case ActivityCode.BINDBROWSER_CODE:
			accountSdk.bindCallBack(requestCode, resultCode, data);
			break;

		}
	}

	@Override
	public void release(Context context) {
		MiguSdk.exitApp(context);
		// Clearing the singleton lets a later init start again from scratch.
		coreService = null;
	}

	/**
	 * Both subscribe overloads end here. This one takes a prepared SubscribeInfo and is not on the
	 * interface.
	 */
	public void subscribe(Context context, SubscribeInfo subscribeInfo,
			SubscribeHandler handler) {
		paySdk.subscribe(context, subscribeInfo, handler);
	}

	@Override
	public void subscribe(Context context, GoodsService goodsService,
			Payment payment, Oauth2AccessToken accessToken, Goods goods, SubscribeHandler handler) {
		SubscribeInfo subscribeInfo = new SubscribeInfo();
		subscribeInfo.setUserId(accessToken.getUserId());
		subscribeInfo.setUsernum(accessToken.getUsernum());
		subscribeInfo.setAccessToken(accessToken.getToken());
		subscribeInfo.setServiceInfo(goodsService.getServiceInfo());
		subscribeInfo.setProlongAuthSupport(goodsService.getServiceInfo().isSupportProlongAuth());
		// Auto-subscription is set only when both the service and the chosen payment support it.
		if(goodsService.getServiceInfo().isAutoSubscriptionSupport()&&payment.isAutoSubscriptionSupport()){
			subscribeInfo.setAutoSubscription(true);
		}else{
			subscribeInfo.setAutoSubscription(false);
		}
		PayInfo payInfo = new PayInfo();
		payInfo.setCharge(payment.getCharge());
		payInfo.setPaymentCode(payment.getCode());
		// An amount of 0 or more takes its value from the first of goodsService's payments, so
		// that list must be non-empty. An amount of -1 uses getLastPrice instead.
		if(payment.getAmount()>-1){
			payInfo.setAmount(goodsService.getPayments().get(0).getAmount());
		}else {
			payInfo.setAmount(goodsService.getLastPrice());
		}
		subscribeInfo.setPayInfo(payInfo);
		subscribeInfo.setMainDeliveryItem(goodsService.getMainDeliveryItem());
		subscribeInfo.setExtDeliveryItems(goodsService.getExtDeliveryItems());
		// The caller's goods object is changed in place: its name becomes the service name.
		goods.setName(goodsService.getServiceInfo().getName());
		subscribeInfo.setGoods(goods);
		this.subscribe(context, subscribeInfo, handler);
	}
	
	public void validate(Context context, String authType, String accessToken,
			String goodsOrderCode, String validateCode, ValidateHandler handler) {
		paySdk.validate(context, authType, accessToken, goodsOrderCode, validateCode, handler);
	}
	
	@Override
	public void getOrder(Context context, String authType, String accessToken,
			String goodsOrderCode, String incomingOrder,
			GetOrderHandler handler) {
		paySdk.getOrder(context, authType, null, accessToken, goodsOrderCode, handler);
		
	}


	@Override
	public void queryOrders(Context context, String authType,
			String accessToken, String goodsCode, String orderType, Sort sort,
			int nowPage, int pageSize, String[] statuses, String userId,
			QueryOrdersHandler handler) {
		
		// The arguments are passed in the same order as received, so the interface's status and
		// needs arrive here as orderType and statuses.
		paySdk.queryOrders(context, authType, accessToken, goodsCode, orderType, sort, nowPage, pageSize, statuses, userId, handler);
	}
	
	
	@Override
	public void querySalesPrice(Context context,QueryPriceInfo queryPriceInfo,
			QueryPriceHandler handler) {
		salesSdk.querySalesPrice(context, queryPriceInfo, handler);
	}
	
	
	@Override
	public void serviceAuth(Context context, String authType, String contentId,
			String accessToken, String userId, Codec codec,
			ServiceAuthHandler handler) {
   
		
		
	PlayExtRequest playExtRequest = new PlayExtRequest();
	// WIFI and UNKNOWN map by name. Any other string returned by NetUtil becomes CARRIER_NETWORK.
	String networkString = NetUtil.getNetType(context);
	
	if(NetworkType.WIFI.name().equals(networkString)){
		playExtRequest.setNetworkType(NetworkType.WIFI);
	}else if(NetworkType.UNKNOWN.name().equals(networkString)){
		playExtRequest.setNetworkType(NetworkType.UNKNOWN);
	}else{
		playExtRequest.setNetworkType(NetworkType.CARRIER_NETWORK);		
	}
	playExtRequest.setCarrier(NetUtil.getCarrier(context));
	playExtRequest.setPreferredCodec(codec);
	
		// The built request carries the network type, the carrier and the preferred codec to the
		// auth SDK.
		this.authSdk.auth(context, authType, contentId, accessToken, userId, playExtRequest, handler);
	}

	
}
