/*
 * Shows the user agreement layout and closes the screen when its back image is tapped.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.widget.ImageView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.app.android.R;

public class UserAgreementActivity extends BaseActivity {
    private ImageView imgBack;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_user_agreement);
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
    }

    @Override
    public void initListener() {
        // This uses imgBack, so initView must have run first or this call hits a null field.
        imgBack.setOnClickListener(view -> finish());
    }
}
