/*
 * Runs a two-step price query. queryChargePoint has to run first: it builds an XML request, posts
 * it on a new thread and keeps the parsed province charging policy in a shared field. queryPrice
 * refuses to run until that field holds a response whose RspCode is 0. It then sends an
 * asynchronous pricing request whose handler keeps only the V6 or only the non-V6 services,
 * depending on the stored MigratePolicy. The handler writes the Sunny charges to shared
 * preferences and passes the list to the caller's handler.
 */
package cn.valrerex.sdk.pay.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Xml;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.pay.bean.QueryChargePointResp;
import cn.valrerex.sdk.pay.bean.sales.Charge;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.PaymentCode;
import cn.valrerex.sdk.pay.handler.GetUcpmcsHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("SimpleDateFormat")
public class ValreRexSalesService {

	/**
	 * One client serves every queryPrice call made on this instance.
	 */
	private MGHttpClient client = new MGHttpClient();
	
	/**
	 * Only postXML's background thread sets this, to a whole parsed response. queryPrice refuses to
	 * run until it holds a response whose RspCode is 0.
	 */
	private volatile QueryChargePointResp myQueryChargePointResp = null;
	
	/**
	 * 根据商品ID和渠道商品分类，查询CMVideo计费系统，获取计费方式 
	 * @param context 当前Activity的环境信息
	 * @param info 将要购买商品的ID和渠道商品分类等
	 * @param queryPriceHandler 批价结果回调
	 * @throws MissParameterException 批价参数不完整时抛出此异常
	 * @throws PackageManager.NameNotFoundException 
	 * @throws UnsupportedEncodingException 
	 */
	public void queryPrice(Context context, QueryPriceInfo info, QueryPriceHandler queryPriceHandler) throws UnsupportedEncodingException, MissParameterException, PackageManager.NameNotFoundException {
		
		// Bad input throws here, before any state is read or any request is sent.
		validateQueryPrice(info);
		
		//未获取到分省计费策略时，不允许进行批价操作
		if (myQueryChargePointResp == null || myQueryChargePointResp.getRspCode() != 0) {

			// Called at once on the caller's thread, with no null check on the handler, and no
			// request follows.
			queryPriceHandler.onResult(ResultCode.ERR_INIT.name(), "未获取到分省计费策略，所以无法批价", null);
			return;
		}
		
		// 批价的商品ID; each QuerySalesServerHandler keeps the context, goods id and handler of its
		// own call, so a later call does not change how an earlier response is handled.
		String goodsId = info.getGoodsId();
		
		Map<String, String> headerParams = new HashMap<String, String>();
		headerParams.put("version", MetaData.getValue(context, "SALES_VERSION"));
		MGHeader mgHeader = new MGHeader("application/json", headerParams);

		List<Map<String, String>> reqMaplist = new ArrayList<Map<String, String>>();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("goodsId", goodsId);					//商品ID
		requestMap.put("goodsType", info.getGoodsType());	//渠道商品分类
		// goodsProperties is nested as a JSON string inside the object, and the key is left out
		// when it is null.
		if (info.getGoodsProperties() != null) { requestMap.put("goodsProperties", JSON.toJSONString(info.getGoodsProperties())); }
		reqMaplist.add(requestMap);
		
		Map<String,String> params = new HashMap<String,String>();
		params.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
		// For example, goods "G1" of type "T" gives request=[{"goodsId":"G1","goodsType":"T"}], a
		// one-element JSON array.
		params.put("request", JSON.toJSONString(reqMaplist));
		
		MGHttpRequest request = new MGHttpRequest(Resource.getSalesPrice(), MGRequestMethod.GET, mgHeader, params, null);

		Logg.d(LogFormat.format("sunny", request.getUrl()));
		client.startAsyncHttpRequest(context, request, new QuerySalesServerHandler(context, goodsId, queryPriceHandler));
	}
	
	/**
	 * 批量价参数校验
	 * @param info 将要购买商品的ID和渠道商品分类等
	 * @throws MissParameterException 批价参数不完整时抛出此异常
	 */
	private void validateQueryPrice(QueryPriceInfo info) throws MissParameterException {
		
		// TextUtils.isEmpty treats both null and "" as missing, so both checks below reject
		// either.
		if (info == null) {
			
			throw new MissParameterException("miss info [queryPriceInfo]");
		}
		
		if (TextUtils.isEmpty(info.getGoodsId())) {
			
			throw new MissParameterException("miss info [queryPriceInfo.goodsId]");
		}
		
		if (TextUtils.isEmpty(info.getGoodsType())) {
			
			throw new MissParameterException("miss info [queryPriceInfo.goodsType]");
		}
	}
	
	/**
	 * Returns null when services is null or empty, and otherwise a list that may be empty. Only
	 * items whose resultCode is SUCCESS are kept. For example, with A (SUCCESS, payment
	 * SUNNY_V6_MOBILE_BOSS), B (SUCCESS, ALI_PAY) and C (failed), forHyUser true gives [A] and
	 * false gives [B].
	 */
	private List<GoodsService> choosePrice(List<GoodsService> services, boolean forHyUser) {

		List<GoodsService> result = null;
		
		if (services != null && services.size() > 0) {
			
			result = new ArrayList<GoodsService>();
			
			//成功的产品中，按是否为V6产品筛选
			for (GoodsService item : services) {
				
				if (ResultCode.SUCCESS.name().equals(item.getResultCode())) {
					
					if (forHyUser) {
						if (isV6(item)) { result.add(item); }
					}
					else {
						if (!isV6(item)) { result.add(item); }
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * An item with no payments is not V6.
	 */
	private boolean isV6(GoodsService item) {
		
		//任一支付方式为V6即视为V6产品
		for (Payment p : item.getPayments()) {
			
			if (PaymentCode.is_SUNNY_V6_MOBILE_BOSS(p.getCode())) {
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据用户号码和产品id，查询该号码属于哪个分省，然后获取分省的计费策略 
	 * @param context 当前Activity的环境信息
	 * @param userId 计费号码（已登录号码）
	 * @param productCode 批价的商品ID
	 * @param getUcpmcsHandler 获取结果回调
	 */
	public void queryChargePoint(Context context, String userId, String productCode, GetUcpmcsHandler getUcpmcsHandler) {

		// Unlike queryPrice, this method null-checks the handler before every call to it and never
		// throws for bad input.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(productCode)) {
			
			if (getUcpmcsHandler != null) { getUcpmcsHandler.onResult(ResultCode.ERR_UNKNOWN.name(), "计费号码或产品id不能为空", null); }

			return;
		}
		
		String xml = createXml(userId, productCode);
		// createXml returns null when serializing throws, which ends in the failure branch.
		if (!TextUtils.isEmpty(xml)) {
			
			postXML(xml, getUcpmcsHandler);
		}
		else {
			
			if (getUcpmcsHandler != null) { getUcpmcsHandler.onResult(ResultCode.ERR_UNKNOWN.name(), "生产xml失败", null); }
		}
	}
	
	/**
	 * 生产获取分公司，以及支持计费策略的xml报文
	 * @param userId 计费号码（已登录号码）
	 * @param productId 批价的商品ID
	 */
	private String createXml(String userId, String productId) {
		
		/**
		 * <?xml version="1.0" encoding="UTF-8" ?>
		 *   <QueryChargePointMigratePolicyInfoReq>
		 *     <Header>
		 *       <MsgType>2017</MsgType>
		 *       <ActionCode>0</ActionCode>
		 *       <TransactionID>...</TransactionID>
		 *       <Version>0001</Version>
		 *       <ProcessTime>yyyyMMddHHmmss</ProcessTime>
		 *     </Header>
		 *     <Body>
		 *       <UserID>...</UserID>
		 *       <ProductCode>...</ProductCode>
		 *     </Body>
		 *   </QueryChargePointMigratePolicyInfoReq>
		 */
		
		UUID uuid = UUID.randomUUID();
		Date date = new Date();
		// SimpleDateFormat uses the device's default time zone, so ProcessTime is local time to
		// the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String processTime=sdf.format(date);
		StringWriter sw = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer(); 
		
		try {
			
			serializer.setOutput(sw);
			serializer.startDocument("UTF-8", true);

			serializer.startTag(null, "QueryChargePointMigratePolicyInfoReq");
			serializer.startTag(null, "Header");
			serializer.startTag(null, "MsgType"); serializer.text("2017"); serializer.endTag(null, "MsgType");
			serializer.startTag(null, "ActionCode"); serializer.text("0"); serializer.endTag(null, "ActionCode");
			// A UUID string has 36 characters with four hyphens, so dropping them leaves a
			// 32-character hex ID.
			serializer.startTag(null, "TransactionID"); serializer.text(uuid.toString().replace("-", "")); serializer.endTag(null, "TransactionID");
			serializer.startTag(null, "Version"); serializer.text("0001"); serializer.endTag(null, "Version");
			serializer.startTag(null, "ProcessTime"); serializer.text(processTime); serializer.endTag(null, "ProcessTime");
			serializer.endTag(null, "Header");
			
			serializer.startTag(null, "Body");
			serializer.startTag(null, "UserID"); serializer.text(userId); serializer.endTag(null, "UserID");
			serializer.startTag(null, "ProductCode"); serializer.text(productId); serializer.endTag(null, "ProductCode");
			serializer.endTag(null, "Body");
			serializer.endTag(null, "QueryChargePointMigratePolicyInfoReq");
			serializer.endDocument();
			
			return sw.toString();
		}
		catch(Exception e) { }
		
		return null;
	}
	
	private void postXML(final String xmlReq, final GetUcpmcsHandler getUcpmcsHandler) {

		// Each call starts its own thread, so the handler runs on that thread and not on the
		// caller's.
		new Thread() {

			public void run() {

				HttpURLConnection conn = null;
				try {

					String urlStr = Resource.getUcpmcs();
					byte[] entity = xmlReq.getBytes("UTF-8");
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					// Only the connect timeout is set, at 5000 ms.
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream outStream = conn.getOutputStream();
					outStream.write(entity);
					outStream.flush();
					outStream.close();

					// Any status other than 200 reports ERR_UNKNOWN, with the status appended to
					// the message.
					if (conn.getResponseCode() == 200) {

						InputStream is = conn.getInputStream();
						XmlPullParser parser = Xml.newPullParser();
						parser.setInput(is, "UTF-8"); // 为xml设置编码方式
						int event = parser.getEventType();

						// Parsed into a new object that replaces the field only once parsing ends.
						// If parsing throws, the field is unchanged and the handler gets
						// ERR_UNKNOWN; a response without RspCode keeps -1 and fails the check.
						QueryChargePointResp resp = new QueryChargePointResp();
						resp.setRspCode(-1);

						while (event != XmlPullParser.END_DOCUMENT) {
							switch (event) {
								case XmlPullParser.START_TAG:
									// Tags are matched by name anywhere in the document, and a
									// later tag of the same name overwrites an earlier value.
									if ("RspCode".equals(parser.getName())) { resp.setRspCode(Integer.parseInt(parser.nextText())); }
									else if ("RspDesc".equals(parser.getName())) { resp.setRspDesc(parser.nextText()); }
									else if ("MigratePolicy".equals(parser.getName())) { resp.setMigratePolicy(Integer.parseInt(parser.nextText())); }
									break;
								case XmlPullParser.END_TAG:
									break;
							}
							event = parser.next(); // 开始下一个事件
						}

						// The field is set before the handler runs, so a queryPrice started inside
						// the callback already sees this policy.
						myQueryChargePointResp = resp;
						if (getUcpmcsHandler != null) { getUcpmcsHandler.onResult(ResultCode.SUCCESS.name(), "success", resp); }
					}
					else {

						if (getUcpmcsHandler != null) { getUcpmcsHandler.onResult(ResultCode.ERR_UNKNOWN.name(), "网络请求失败" + conn.getResponseCode(), null); }
					}
				}
				catch (Exception e) {

					// Covers encoding, connection, I/O, parser and number-format errors, each
					// reported as ERR_UNKNOWN with the exception text.
					if (getUcpmcsHandler != null) { getUcpmcsHandler.onResult(ResultCode.ERR_UNKNOWN.name(), e.toString(), null); }
				}
				finally {

					// Closes the connection and its streams, on success and on every error.
					if (conn != null) { conn.disconnect(); }
				}
			}
		}.start();
	}
	
	/**
	 * Handles one pricing response. Its fields hold the context, goods id and caller handler of
	 * the queryPrice call that created it.
	 */
	private class QuerySalesServerHandler extends MGHttpResponseHandler {
		
		private final Context context;
		private final String goodsId;
		private final QueryPriceHandler queryPriceHandler;
		
		QuerySalesServerHandler(Context context, String goodsId, QueryPriceHandler queryPriceHandler) {
			this.context = context;
			this.goodsId = goodsId;
			this.queryPriceHandler = queryPriceHandler;
		}
		
		@Override
		public void onSuccess(JSONObject response) {
			
			List<GoodsService> services = null;
			
			Logg.d(LogFormat.format("sunny", response.toString()));
			
			String resultCode = response.getString("resultCode");
			String resultDesc = response.getString("resultDesc");
			
			// Only an ACCEPTED response is parsed. Any other resultCode is passed through with a
			// null list.
			if(ResultCode.ACCEPTED.name().equals(resultCode)) {
				
				//解析该商品的批价服务列表
				services = JSONObject.parseArray(response.getJSONObject("pricing").getJSONArray(goodsId).toJSONString(), GoodsService.class);
				//按分省计费策略筛选V6或非V6服务
				services = choosePrice(services, myQueryChargePointResp.getMigratePolicy() == 1);

				if (services != null && services.size() > 0) {

					for (GoodsService item : services) {

						for (Payment p : item.getPayments()) {

							// Matches every SUNNY_..._MOBILE_BOSS code, V6 or not.
							if (PaymentCode.is_SUNNY_MOBILE_BOSS(p.getCode()) ) {

								Charge charge = p.getCharge();
								if (charge != null) {

									//存储期限订购
									String chargeStr = JSON.toJSONString(charge);
									// Each stored charge rewrites the timestamp, so it ends as the
									// time of the last write. Charges that share an operType leave
									// only the last one stored.
									SharedPreferUtil.write(context, "sunnyExpireOn", String.valueOf(System.currentTimeMillis()));
									SharedPreferUtil.write(context, charge.getOperType(), chargeStr);

									Logg.d(LogFormat.format("sunny", chargeStr));
								}
							}
						}
					}
				}

			}

			// Called for every successful response. The list is null when the response was not
			// ACCEPTED or the filter found nothing to filter.
			queryPriceHandler.onResult(resultCode, resultDesc, services);
		}
		
		@Override
		public void onFailure(String status, String reason) {
			
			// Failures pass the status and reason through unchanged, with no list.
			queryPriceHandler.onResult(status, reason, null);
		}
	}
}
