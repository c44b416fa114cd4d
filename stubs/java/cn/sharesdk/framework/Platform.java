// Stand-in for ShareSDK's Platform (vendor share/sign-in SDK, not served): records each share and answers
// share and showUser once, on the main looper, with onCancel, as if the user closed WeChat's dialog.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    /** The last share handed in, and the platform it went to. */
    public static ShareParams lastShareParams;
    public static String lastSharePlatform;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void showUser(String account) {
        cancel();
    }

    /**
     * This stub never shares: it records the params and always answers onCancel, where ShareSDK's
     * Platform sends the share and reports onComplete or onError.
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        lastSharePlatform = name;
        cancel();
    }

    private void cancel() {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onCancel(this, 0));
        }
    }

    public static class ShareParams {
        public String title, text, url;
        public int shareType;
        public Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
