/*
 * Handles JPush broadcasts by action: registration, custom-message and notification-received
 * intents are only logged, while a notification-opened intent reads a JSON extra and starts an
 * activity. Any exception, including a null extras bundle or malformed JSON, is caught and
 * ignored, so a bad push opens nothing.
 */
package com.calletro.card.lingqi.app.android.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.calletro.card.lingqi.app.android.ui.MyGoldActivity;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyMsgReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.d("[MyMsgReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("[MyMsgReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("[MyMsgReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d("[MyMsgReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // Nothing is started when this extra is empty or missing. For example, an extra of
                // {"noticeType":1}, with the app alive and a session key stored, opens
                // MyGoldActivity directly.
                String data = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.d("[MyMsgReceiver] 用户点击打开了通知..."+"---"+data);
                if (EmptyUtils.isNotEmpty(data)){
                    // intent1 gets a target class only for type 1, so other types leave it without
                    // a target and always fall through to the launcher branch below.
                    Intent intent1 = new Intent();
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing noticeType reads as 0; only type 1 has a target screen.
                    int type = jsonObject.optInt("noticeType");
                    if (type==1){
                        intent1.setClass(context, MyGoldActivity.class);
                    }

                    // Opening the target directly needs a target, a live process and a stored
                    // session key; otherwise the launcher activity is started with the original
                    // extras so it can route after startup.
                    if (type == 1 && SystemTool.isAppAlive(context,context.getPackageName()) && EmptyUtils.isNotEmpty(SharedPreferenceUtil.getUserSessionKey())) {
                        // NEW_TASK is required because a receiver's context is not an activity,
                        // and CLEAR_TOP reuses a running MyGoldActivity by closing the activities
                        // above it.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }else {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        // RESET_TASK_IF_NEEDED brings an existing task to the front rather than
                        // stacking another launcher copy, and copying the whole push bundle lets
                        // the launcher read cn.jpush.android.EXTRA itself.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        launchIntent.putExtras(bundle);
                        context.startActivity(launchIntent);
                    }

                }

            }
        } catch (Exception e) {

        }

    }
}
