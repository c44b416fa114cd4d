/*
 * The title bar used by the SDK's pages. Back calls the hosting activity's onBackPressed. Feedback
 * posts a "feedback" record carrying the page set by setUrlActivity, then shows a toast. The log
 * button, shown when logging was on at construction, opens LogActivity. setLogListener can turn
 * that button into another action.
 */
package com.drabevia.sdk.mduisdk.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.LogActivity;
import com.drabevia.sdk.mduisdk.R;
import com.drabevia.sdk.mduisdk.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK pages' bar: back, title, feedback (reports the page named by setUrlActivity) and, while
 * AdManager.logEnabled, a button to the log viewer (or the action given to setLogListener).
 */
public class TitleBar extends FrameLayout {
    private final TextView title, feedback, log;
    /**
     * It starts as "", so feedback sent before setUrlActivity reports an empty page.
     */
    private String urlActivity = "";

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must contain the ids looked up below; otherwise findViewById gives null and
        // the setters throw.
        inflate(context, R.layout.mdtec_title_bar, this);
        title = findViewById(R.id.mdtec_tv_title);
        feedback = findViewById(R.id.mdtec_tv_feedback);
        log = findViewById(R.id.mdtec_tv_log);
        // The context must be an Activity for the default back action to work.
        setBackPressListener(v -> ((Activity) getContext()).onBackPressed());
        feedback.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "feedback");
            params.put("url_activity", urlActivity);
            // The toast shows right away. It does not wait for the post, whose result is ignored.
            HttpUtils.postAd(params, getContext(), null);
            Toast.makeText(getContext(), "已反馈", Toast.LENGTH_SHORT).show();
        });
        // Read once here, so changing logEnabled later does not show or hide an existing bar.
        log.setVisibility(AdManager.logEnabled ? VISIBLE : GONE);
        log.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), LogActivity.class)));
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setFeedbackVisible(int visibility) {
        feedback.setVisibility(visibility);
    }

    public void setUrlActivity(String urlActivity) {
        this.urlActivity = urlActivity;
    }

    /**
     * The bar now shows this action even when logging is off, with a new label and the passed
     * handler instead of opening LogActivity.
     */
    public void setLogListener(OnClickListener listener) {
        log.setText("清空");
        log.setVisibility(VISIBLE);
        log.setOnClickListener(listener);
    }

    public void setBackPressListener(OnClickListener listener) {
        findViewById(R.id.mdtec_tv_back).setOnClickListener(listener);
    }
}
