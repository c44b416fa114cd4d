// Stand-in for YwSDK's game-wall page (vendor SDK, not served): a plain screen naming the user it was opened for.
package com.component.dly.xzzq_ywsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class YwSDK_WebActivity extends Activity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("YwSDK stand-in: " + YwSDK.Companion.userId);
        setContentView(text);
    }

    public static final class Companion {
        private Companion() {
        }

        public void open(Context context) {
            context.startActivity(new Intent(context, YwSDK_WebActivity.class));
        }
    }
}
