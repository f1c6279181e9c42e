/*
 * Wraps the account service so that callers get parameter and SDK errors through their handlers
 * rather than as exceptions. Both queryBind and bind forward to the one service instance held
 * here, and bindCallBack must be fed the Activity result so that a bind started by bind can report
 * back.
 */
package cn.valrerex.sdk.account;

import android.content.Context;
import android.content.Intent;

import cn.valrerex.sdk.account.handler.BindHandler;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.account.service.ValreRexAccountService;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;

public class ValreRexAccountSdk {

	private ValreRexAccountService service = new ValreRexAccountService();

	public void queryBind(Context context, String userId, String accessToken,
			QueryBindHandler handler) {
		try {
			this.service.queryBind(context, userId, accessToken, handler);
		} catch (MissParameterException e) {
			// A blank userId is reported as ERR_NOT_VALID_PARAMETERS with the exception's message
			// and no phone number.
			handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg,
					null);
		} catch (Exception e) {
			// Any other failure thrown before the request is sent, such as an encoding or package
			// lookup error, is reported as ERR_SDK.
			handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
		}
	}

	public void bind(Context context, String userId, BindHandler handler) {
		try {
			this.service.bind(context, userId, handler);
		} catch (MissParameterException e) {
			// Only the missing-parameter case is caught here, so any other runtime exception from
			// the service reaches the caller.
			handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg);
		}
	}

	/**
	 * Call this from onActivityResult of the Activity that was passed to bind.
	 */
	public void bindCallBack(int requestCode, int resultCode, Intent data) {

		this.service.bindCallBack(requestCode, resultCode, data);

	}
}
