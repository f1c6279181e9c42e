package cn.valrerex.sdk;

import android.content.Context;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.handler.LaunchHandler;
import cn.valrerex.sdk.service.ValreRexSdkService;

/**
 * Entry point for the launch call; failures reach the handler as ERR_SDK instead of the caller.
 */
public class ValreRexSdk {

	private ValreRexSdkService service = new ValreRexSdkService();

	public void launch(Context context, LaunchHandler handler) {
		try {
			service.launch(context, handler);
		} catch (Exception e) {
			handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null);
		}
	}
}
