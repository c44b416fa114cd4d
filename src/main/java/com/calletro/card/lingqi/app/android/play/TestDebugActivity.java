/*
 * Debug screen with three buttons that each open a third-party task or ad list. During view setup
 * it requests device identifiers asynchronously and stores the reported OAID in mOaid, which the
 * XQ page config and the YwSDK init read later. A button tapped before that callback arrives sends
 * the initial empty string instead.
 */
package com.calletro.card.lingqi.app.android.play;

import android.util.Log;
import android.view.View;

import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.elririo.sdk.XQApiFactory;
import com.elririo.sdklibrary.helper.XQADPage;
import com.elririo.sdklibrary.helper.XQADPageConfig;

public class TestDebugActivity extends BaseActivity {


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_test_debug);
    }

    /**
     * Holds the last value from MiitHelper's callback and stays an empty string, not null, until
     * that callback assigns it.
     */
    String mOaid = "";

    @Override
    public void initView() {

        new MiitHelper().getDeviceIds(this,(support, OnIdsAvailed) -> {
            // 如果不需要输出内容则直接判断support即可
            Log.e("tag","support: "+support +" OnIdsAvailed: "+OnIdsAvailed);

            mOaid = OnIdsAvailed;
        });

        findViewById(R.id.xianwan_pcm_test).setOnClickListener(v -> {
            XQApiFactory.getInstance().startCpaAdListActivity(this);
        });
        findViewById(R.id.xianwan_test).setOnClickListener(v -> {
            xianwanJump();
        });

        findViewById(R.id.yuwan_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YwSDK.Companion.setDebugMode();  //调试模式
                // YwSDK is initialized on every tap, just before its web page opens, so it picks
                // up the current mOaid and user id; debug mode is switched on before init.
                YwSDK.Companion.init(LMarketApplication.getBaseApplication(),PlayConstant.YW_APP_SECRET,
                        PlayConstant.YW_APPID, String.valueOf(SharedPreferenceUtil.getUserId()),"1",mOaid);
                YwSDK_WebActivity.Companion.open(TestDebugActivity.this);
            }
        });
    }

    private void xianwanJump(){
        // The user id also serves as the XQ user identifier, while pageType 0 and the styling
        // values set up the task list page.
        XQADPage.jumpToAD(new XQADPageConfig.Builder(String.valueOf(SharedPreferenceUtil.getUserId()))//XQUId姑且就用uid
                .pageType(0)
                .actionBarBgColor("#FA6B24")//修改任务列表标题栏背景色
                .actionBarBackImageRes(R.mipmap.icon_return_clicked)
                .actionBarTitle("嘻趣")//修改任务列表标题名称，最好不要为空
                .actionBarTitleColor("#FFFFFF")//修改任务列表标题文字颜色
                .msaOAID(mOaid)//传入android Q，获取 OAID 用来适配 androidQ 上报广告转化使用，没有可不传，尽量传入
                .build());
    }

}
