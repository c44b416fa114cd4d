/*
 * A screen with one text box and a submit button. The button handler checks the text, builds a
 * FeedbackAddModel with account and device details, shows a progress indicator and posts the model
 * through BaseCom.addFeedback. Both callbacks hide the progress; on success the screen also shows
 * a toast and closes.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.widget.EditText;

import com.blankj.utilcode.util.ScreenUtils;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.AddFeedbackReturn;
import com.calletro.card.lingqi.app.android.entity.model.FeedbackAddModel;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;

/**
 * 意见反馈: sends the text with the user's phone and the app's version and channel to
 * system/feedback/add.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText mEtContent;

    @Override
    protected void initId() {
        mEtContent = findViewById(R.id.et_content);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initView() {
        // The back action of the top bar only closes the screen.
        TopBarViewUtils.initTopBarView(findViewById(R.id.rl_topbar), v -> finish(), "意见反馈");
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Trimmed first, so text made only of spaces counts as empty and is turned away.
            String content = mEtContent.getText().toString().trim();
            if (EmptyUtils.isEmpty(content)) {
                showToast("请输入反馈内容");
                return;
            }
            FeedbackAddModel model = new FeedbackAddModel();
            model.setContent(content);
            model.setMobile(SharedPreferenceUtil.getUserAccount());
            // Width and height joined by '*', so 1080 and 2340 give "1080*2340".
            model.setDev_resolution(ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
            // The channel comes from the manifest meta-data key UMENG_CHANNEL.
            model.setQd_name(SystemTool.getAppMetaData(this, "UMENG_CHANNEL"));
            model.setApp_version(SystemTool.getVersionName(this));
            model.setSessionKey(getUserSessionKey());
            // Shown before the call, so each callback below must hide it, or it stays on screen.
            showNetProgress();
            BaseCom.addFeedback(model, new AppointSubscriber<AddFeedbackReturn>() {
                @Override
                public void onError(Throwable e) {
                    hideNetProgress();
                    // The progress is hidden before the base class handles the error.
                    super.onError(e);
                }

                @Override
                public void onNext(AddFeedbackReturn result) {
                    hideNetProgress();
                    // Shows the server's msg when there is one, otherwise a fixed success text.
                    showToast(EmptyUtils.isNotEmpty(result.getMsg()) ? result.getMsg() : "提交成功");
                    // Closes only on success; after an error the typed text stays for another try.
                    finish();
                }
            });
        });
    }
}
