package cn.valrerex.sdk.pay.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the Alipay pay call off the main thread and posts its result text to the given handler as
 * Message.obj.
 */
public class AliPayService {

    /**
     * @param context   must be an Activity, which the pay call shows its pages on
     * @param orderInfo the order text from the server's sub-payment extData
     * @param handler   receives the result text
     */
    public void invoke(final Context context, final String orderInfo, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask((Activity) context).pay(orderInfo, true);
                Message msg = handler.obtainMessage();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
