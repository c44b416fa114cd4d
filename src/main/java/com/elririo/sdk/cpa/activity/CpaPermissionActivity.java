/*
 * Asks the user for two permissions, usage-stats access and the overlay permission, each in its
 * own row showing this app's icon and name. A row whose permission is already held is made
 * invisible in onCreate. Tapping a row's button opens the matching grant flow, and a success hides
 * that row. When a grant leaves both rows invisible, the activity finishes. Every finish returns
 * RESULT_OK with no animation.
 */
package com.elririo.sdk.cpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.sdk.task.cpa.UsageStatsHelper;
import com.elririo.sdk.ui.util.ToastHelper;
import com.elririo.sdk.cpa.overlay.FloatActivity;
import com.elririo.sdk.cpa.overlay.FloatCallback;
import com.elririo.sdk.util.ResourceUtil;

public class CpaPermissionActivity extends FragmentActivity
{
    private LinearLayout statsLayout;
    private ImageView statsIcon;
    private TextView statsAppName;
    private TextView statsRequestButton;

    private LinearLayout alertLayout;
    private ImageView alertIcon;
    private TextView alertAppName;
    private TextView alertRequestButton;

    /**
     * INVISIBLE, not GONE, marks a granted permission here. Both rows must be exactly INVISIBLE
     * for the activity to finish.
     */
    private void finishIfPermitted()
    {
        if (statsLayout.getVisibility() == View.INVISIBLE && alertLayout.getVisibility() == View.INVISIBLE) {
            finish();
        }
    }

    /**
     * Zero transitions here and in finish make the screen open and close without animation.
     */
    public static void startForResult(Activity activity, int requestCode) {

        Intent intent = new Intent(activity, CpaPermissionActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {

        // 设置返回值
        setResult(Activity.RESULT_OK);

        // setResult must come before super.finish for the caller to receive it. Any exit,
        // including back, reports OK whatever was granted.
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 is the request code passed to openUsageAccessSettings below. Access is checked
        // directly instead of trusting resultCode.
        if (requestCode == 10)
        {
            if (UsageStatsHelper.hasUsageStatsAccess(CpaPermissionActivity.this))
            {
                // 授权成功，隐藏此项
                statsLayout.setVisibility(View.INVISIBLE);
                finishIfPermitted();
            }
            else
                ToastHelper.showToast(CpaPermissionActivity.this, ResourceUtil.getString(this, "adwall_cpa_auth_fail"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "adwall_cpa_layout_permission"));

        statsLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "ad_layout_stats"));
        statsIcon = (ImageView) findViewById(ResourceUtil.getId(this, "ad_iv_stats_icon"));
        statsAppName = (TextView) findViewById(ResourceUtil.getId(this, "ad_tv_stats_app_name"));
        statsRequestButton = (TextView) findViewById(ResourceUtil.getId(this, "ad_tv_request_stats"));

        alertLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "ad_layout_alert"));
        alertIcon = (ImageView) findViewById(ResourceUtil.getId(this, "ad_iv_alert_icon"));
        alertAppName = (TextView) findViewById(ResourceUtil.getId(this, "ad_tv_alert_app_name"));
        alertRequestButton = (TextView) findViewById(ResourceUtil.getId(this, "ad_tv_request_alert"));

        statsRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 routes the return from settings to onActivityResult.
                UsageStatsHelper.openUsageAccessSettings(CpaPermissionActivity.this, 10);
            }
        });

        alertRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay grant goes through FloatActivity, which answers through this
                // callback rather than through onActivityResult.
                FloatActivity.start(CpaPermissionActivity.this, new FloatCallback() {
                    @Override
                    public void onGranted() {
                        // 授权成功，隐藏此项
                        alertLayout.setVisibility(View.INVISIBLE);
                        finishIfPermitted();
                    }

                    @Override
                    public void onFailed() {
                        ToastHelper.showToast(CpaPermissionActivity.this, ResourceUtil.getString(CpaPermissionActivity.this, "adwall_cpa_auth_fail"));
                    }
                });
            }
        });

        try {
            // Reads this app's own label resource and icon for both rows. When labelRes is 0, the
            // layout's default text stays.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int appNameRes = packageInfo.applicationInfo.labelRes;
            if (appNameRes > 0) {
                statsAppName.setText(appNameRes);
                alertAppName.setText(appNameRes);
            }

            int appIcon = packageInfo.applicationInfo.icon;
            statsIcon.setImageResource(appIcon);
            alertIcon.setImageResource(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // At start, a row is shown only for a permission not yet held.
        boolean accessGranted = UsageStatsHelper.hasUsageStatsAccess(this);
        statsLayout.setVisibility(accessGranted ? View.INVISIBLE : View.VISIBLE);

        boolean floatPermissionGranted = FloatActivity.hasOverlayPermission(this);
        alertLayout.setVisibility(floatPermissionGranted ? View.INVISIBLE : View.VISIBLE);
    }
}
