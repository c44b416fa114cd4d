/*
 * Sends WeChat share requests through the WeChat open SDK. shareToWechat sends a mini program card
 * to a chat, with a JPEG snapshot of a view as its thumbnail. shareToMoments sends a snapshot of a
 * view as a plain image to the scene the caller gives. Both go through send, which builds a new
 * API object for the chosen app id on every call. The static shareId is set from outside, is
 * shared by every call and must be in place before a share starts.
 */
package com.drabevia.sdk.mduisdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.drabevia.sdk.mduisdk.task.TaskModels.TaskInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/** Shares the WeChat task page's mini program (to a chat) or its card picture (to Moments). */
public class WechatShare {
    /** 1: the share popup offers Moments */
    public static int momentsFlag;
    /** the WeChat app id to share under, from the page's wechat_share_id; else the link's appId */
    public static String shareId;

    /**
     * Copies task info getters into the mini program fields as shown and sends the message to a
     * chat. The app id is shareId when it is non-empty, else the task's own app id.
     */
    public static void shareToWechat(Activity activity, TaskInfo info, View card) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = info.getIconPath();
        program.userName = info.getAppName();
        program.path = info.getPackageName();
        program.miniprogramType = info.getTaskStatus();
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = info.getFilePath();
        message.thumbData = jpeg(card);
        send(activity, TextUtils.isEmpty(shareId) ? info.getAppId() : shareId, message, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToMoments(Activity activity, int scene, View card, String title) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(snapshot(card)));
        message.title = title;
        send(activity, shareId, message, scene);
    }

    /** The share info of an installed partner app: {package, share app id}. */
    public static String[] parseShareInfo(String packageName) {
        return new String[]{packageName, shareId};
    }

    private static void send(Activity activity, String appId, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the transaction tag, so two requests made in the
        // same millisecond carry the same tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        WXAPIFactory.createWXAPI(activity, appId).sendReq(req);
    }

    private static Bitmap snapshot(View view) {
        // A view not yet laid out has a width or height of 0, and createBitmap rejects 0, so each
        // side is at least 1 px; such a view gives a 1 x 1 blank image. RGB_565 keeps no alpha, so
        // transparent areas come out opaque.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static byte[] jpeg(View view) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 of 100 keeps the thumbnail bytes small. The stream needs no closing
        // because ByteArrayOutputStream holds only memory.
        snapshot(view).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
