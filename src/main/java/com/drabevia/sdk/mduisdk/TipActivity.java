/*
 * A full-screen text overlay telling the user which entry to switch on in the usage-access list.
 * The app name comes from the "name" extra, and a tap anywhere closes it.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** Shown over the usage-access settings: which entry to switch on. A tap closes it. */
public class TipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        // A missing "name" extra shows as the word null inside the text.
        tip.setText("在列表中找到「" + getIntent().getStringExtra("name") + "」，打开允许查看使用情况的开关");
        tip.setTextColor(Color.WHITE);
        // A translucent black background, so the settings screen stays partly visible.
        tip.setBackgroundColor(0xcc000000);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(40, 40, 40, 40);
        tip.setOnClickListener(v -> finish());
        setContentView(tip);
    }
}
