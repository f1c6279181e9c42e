/*
 * Uploads a zip of reports as the multipart field "file" to the URL from Resource.getSdkLog()
 * through a shared asynchronous HTTP client, then acts on the reply. On a server result code of
 * SUCCESS it deletes the listed source files and, for log zips, stores the upload time; on failure
 * it only logs the code and description. Either way the service stops itself once the response
 * arrives.
 */
package cn.valrerex.sdk.common.service;

import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.log.SendLogService;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public class SendService extends SendLogService {


    /**
     * One static client shared by every instance of the service.
     */
    private static MGHttpClient client = new MGHttpClient();

    @Override
    public void sendToServer(final String[] filesPath, final File reportsZip) {
        try {
            RequestParams requestParams = new RequestParams();
            try {
                // If the zip is missing, the exception is printed and the request still goes out
                // without the file part.
                requestParams.put("file", reportsZip);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                client.startAsyncPostRequest(getApplicationContext(), Resource.getSdkLog(), requestParams, new MGHttpResponseHandler() {
                    @Override
                    public void onFailure(final String resultCode, final String resultDesc) {
                        Logg.d(String.format("resultCode=%s, resultDesc=%s", resultCode, resultDesc));
                        // Stopping here as well as after success keeps the service from staying
                        // alive when the upload fails.
                        SendService.this.stopSelf();
                    }

                    @Override
                    public void onSuccess(final JSONObject response) {
                        final String code = response.getString("resultCode");
                        // Anything other than the SUCCESS name, including a missing resultCode,
                        // skips the cleanup, so the source files stay on disk.
                        if (ResultCode.SUCCESS.name().equals(code)) {
                            for (String filePath : filesPath) {
                                File file = new File(filePath);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                                Logg.d(reportsZip.getName());
                                //保存日志上传时间
                                if (reportsZip.getName().contains("log")) {
                                    SharedPreferUtil.write(SendService.this.getApplicationContext(), "logUploadTime", String.valueOf(System.currentTimeMillis()));
                                }
                            }
                        }
                        SendService.this.stopSelf();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }
}
