/*
 * Shows the entries of AdManager.logList, lets the title bar clear them, and filters them as the
 * user types. The status bar is tinted with the stored theme color. On API 21 and later the
 * window's status bar color is set directly; on older versions a colored view the height of the
 * status bar is added to the decor view.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.util.DeviceUtil;

public class LogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        SharedPreferences sp = getSharedPreferences(Constants.spName, MODE_PRIVATE);
        String colorStr = sp.getString(PrefKeys.themeColor, "");
        // An empty stored color falls back to "#fc5d0e".
        if (TextUtils.isEmpty(colorStr)) {
            colorStr = "#fc5d0e";
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(colorStr));
        } else {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusBarHeight(this));
            statusBarView.setBackgroundColor(Color.parseColor(colorStr));
            decorView.addView(statusBarView, lp);
        }
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleText("Log");
        logText = (TextView) findViewById(R.id.tv_log);
        StringBuilder sb = new StringBuilder();
        // Entries are joined with no separator, so any line breaks must already be inside the
        // entries.
        for (String str : AdManager.logList) {
            sb.append(str);
        }
        logText.setText(sb);
        titleBar.setLogListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared list itself, not just this view, so the entries are gone
                // everywhere logList is read.
                AdManager.logList.clear();
                logText.setText("");
            }
        });
        tagInput = (EditText) findViewById(R.id.et_tag);
        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                StringBuilder sb = new StringBuilder();
                for (String str : AdManager.logList) {
                    // Rescans the whole list on each edit with a case-insensitive substring match;
                    // empty input matches every entry.
                    if (str.toLowerCase().contains(s.toString().toLowerCase())) {
                        sb.append(str);
                    }
                }
                logText.setText(sb);
            }
        });
    }

    private TitleBar titleBar;

    private TextView logText;
    private EditText tagInput;

}
