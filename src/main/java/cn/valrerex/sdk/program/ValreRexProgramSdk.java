/*
 * Entry point for the program searches. Each public method forwards to one shared service instance
 * and turns either checked exception into an immediate handler.onResult call with null data.
 * Missing parameters map to ERR_NOT_VALID_PARAMETERS with the exception's msg field, and encoding
 * errors map to ERR_SDK with the exception message. When no exception is thrown, the service later
 * calls the handler itself from its response handlers.
 */
package cn.valrerex.sdk.program;

import android.content.Context;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;
import cn.valrerex.sdk.program.service.ValreRexProgramService;

import java.io.UnsupportedEncodingException;

/**
 * [节目]sdk
 *
 */
public class ValreRexProgramSdk {
    /**
     * One service per SDK object, so all three searches made through the same SDK share its HTTP
     * client and its stored handler fields.
     */
    private ValreRexProgramService programService = new ValreRexProgramService();

    /**
     * 直播节目查询
     *
     * @param context
     * @param key
     * @param handler
     */
    public void mediaProgramSearch(Context context, String key, MediaProgramSearchHandler handler) {
        try {
            programService.mediaProgramSearch(context, key, handler);
        } catch (MissParameterException e) {
            // Validation failures come back through the same callback as server results, so
            // callers never see the exception and receive null as the data.
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }

    /**
     * 直播回看节目查询
     *
     * @param context
     * @param info
     * @param handler
     */
    public void mediaPlaybillSearch(Context context, MediaPlaybillSearchInfo info, MediaPlayBillSearchHandler handler) {
        try {
            programService.mediaPlaybillSearch(context, info, handler);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }

    /**
     * [开放搜索]
     *
     * @param context
     * @param info
     * @param handler
     */
    public void openSearch(Context context, OpenSearchInfo info, OpenSearchHandler handler) {
        try {
            programService.openSearch(context, info, handler);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }
}
