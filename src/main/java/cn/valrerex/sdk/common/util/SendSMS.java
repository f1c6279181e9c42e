/*
 * Sends text messages through the default SmsManager, either without feedback or with send and
 * delivery results reported to broadcast receivers that only log them. The instance method
 * registers both receivers on the stored context before sending, and each receiver unregisters
 * itself after its first broadcast, so every tracked send registers them again. The two action
 * strings tie the pending intents to the receivers' filters.
 */
package cn.valrerex.sdk.common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;

public class SendSMS {

    private static final String TAG = "SendSMS";
    // 发送SMS广播的ACTION
    private static final String SMS_SEND_ACTION = "MG_SMS_SEND";
    // 发送SMS送达通知ACTION
    private static final String SMS_DELIVERED_ACTION = "MG_SMS_DELIVERED";
    // 发送是否成功
    private SmsStatusReceiver mSmsStatusReceiver;
    // 是否送到
    private SmsDeliveryStatusReceiver mSmsDeliveryStatusReceiver;

    /**
     * Context used to register the receivers; the sendSMS parameter is used only to build the
     * pending intents.
     */
    private Context context;

    public SendSMS(Context context) {
        this.context = context;
        // 发送SMS广播Receiver
        mSmsStatusReceiver = new SmsStatusReceiver();
        // 发送SMS 送到通知广播Receiver
        mSmsDeliveryStatusReceiver = new SmsDeliveryStatusReceiver();
    }

    /**
     * 发送短信(不返回状态)
     *
     * @param phoneNum 号码
     * @param message  短信内容
     */
    public static void sendSMS(String phoneNum, String message) {
        // With null pending intents no result or delivery broadcast is produced.
        SmsManager.getDefault().sendTextMessage(phoneNum, null, message, null,
                null);
    }

    /**
     * 异步发送短信(返回状态广播)
     *
     * @param phoneNum 号码
     * @param message  短信内容
     */
    public void sendSMS(String phoneNum, String message, Context context) {

        // Receivers are registered before sending so the result broadcasts have a listener when
        // they arrive.
        this.context.registerReceiver(mSmsStatusReceiver, new IntentFilter(
                SMS_SEND_ACTION));
        this.context.registerReceiver(mSmsDeliveryStatusReceiver,
                new IntentFilter(SMS_DELIVERED_ACTION));
        // Request code 0 and flags 0 with a fixed action mean each call gets the same
        // PendingIntent for that action rather than a distinct one.
        PendingIntent sendPI = PendingIntent.getBroadcast(context, 0,
                new Intent(SMS_SEND_ACTION), 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
                new Intent(SMS_DELIVERED_ACTION), 0);
        SmsManager.getDefault().sendTextMessage(phoneNum, null, message,
                sendPI, deliverPI);
    }

    public class SmsDeliveryStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "SmsDeliveryStatusReceiver onReceive.");

            // Only RESULT_OK and RESULT_CANCELED are logged; any other code goes straight to
            // unregistering.
            int resultCode = getResultCode();

            switch (resultCode) {
                case Activity.RESULT_OK: {
                    Log.i(TAG, "RESULT_OK");
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    Log.i(TAG, "RESULT_CANCELED");
                    break;
                }
            }

            // Unregistering after one broadcast means a later delivery report is not received
            // unless sendSMS registers the receiver again first.
            context.unregisterReceiver(mSmsDeliveryStatusReceiver);
        }

    }

    public class SmsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "SmsStatusReceiver onReceive.");

            // Codes other than the five listed are not logged but still lead to unregistering.
            int resultCode = getResultCode();

            switch (resultCode) {
                case Activity.RESULT_OK: {
                    Log.d(TAG, "Activity.RESULT_OK 短信发送成功");
                    break;
                }
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE: {
                    Log.d(TAG, "RESULT_ERROR_GENERIC_FAILURE");
                    break;
                }
                case SmsManager.RESULT_ERROR_RADIO_OFF: {
                    Log.d(TAG, "RESULT_ERROR_RADIO_OFF");
                    break;
                }
                case SmsManager.RESULT_ERROR_NULL_PDU: {
                    Log.d(TAG, "RESULT_ERROR_NULL_PDU");
                    break;
                }
                case SmsManager.RESULT_ERROR_NO_SERVICE: {
                    Log.d(TAG, "RESULT_ERROR_NO_SERVICE");
                    break;
                }
            }

            // Same one-shot pattern as the delivery receiver.
            context.unregisterReceiver(mSmsStatusReceiver);
        }

    }

}
