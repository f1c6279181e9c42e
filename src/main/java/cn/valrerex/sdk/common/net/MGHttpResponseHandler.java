/*
 * Callback contract for MGHttpClient responses: subclasses receive parsed JSON or an error code
 * and message, and the text overload turns text that fails to parse into an ERR_HTTP failure.
 */
package cn.valrerex.sdk.common.net;

import cn.valrerex.sdk.common.constants.ErrCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public abstract class MGHttpResponseHandler {
	
	public void onSuccess(String responseBody) {
		try {
            //尝试转JSONObject对象
            onSuccess(JSON.parseObject(responseBody));
        }catch (Exception e) {
            //出现异常，则按失败回调，原文作为说明
            onFailure(ErrCode.ERR_HTTP.name(), responseBody);
        }
	}

	public abstract void onSuccess(JSONObject jsonObject);
	
	public abstract void onFailure(String code, String errMsg);
}
