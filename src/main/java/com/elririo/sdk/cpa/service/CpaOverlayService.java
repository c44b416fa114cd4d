/*
 * Shows floating task panels over an advertised app while that app is in the foreground.
 * startWithAd passes an OverlayAdInfo in the intent. onStartCommand tears down existing panels,
 * stores the ad, and starts a handler loop that checks the foreground package every 500 ms,
 * showing the panels on a match and hiding them otherwise. OverlayManager holds the panels under
 * three tags: a small "cpa_overlay" bar, a larger "cpa_detail_overlay" task list, and a brief
 * "cpa_toast_overlay". Clicks swap the small and detail panels. Handler message 1 runs the poll,
 * message 2 removes the toast, and message 3 hides inline text. removeOverlays runs on every start
 * and on destroy; it clears adData, which ends the loop.
 */
package com.elririo.sdk.cpa.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.sdk.adwall.ui.OverlayTaskListAdapter;
import com.elririo.sdk.core.bean.OverlayAdInfo;
import com.elririo.sdk.cpa.activity.CpaAdDetailActivity;
import com.elririo.sdk.cpa.overlay.FloatView;
import com.elririo.sdk.cpa.overlay.FloatViewGroup;
import com.elririo.sdk.cpa.overlay.OverlayManager;
import com.elririo.sdk.image.ImageViewLoader;
import com.elririo.sdk.ui.util.ActivityLauncher;
import com.elririo.sdk.util.ClipboardUtils;
import com.elririo.sdk.util.DeviceUtils;
import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ResourceUtil;

/**
 * 显示 CPA 任务悬浮窗的服务
 */
public class CpaOverlayService extends Service {

    /**
     * Null means no ad is being tracked. The poll only reschedules itself while this is non-null.
     */
    private OverlayAdInfo adData;
    /**
     * Guards the show and hide decisions so one panel lookup and its show or hide are not
     * interleaved with another.
     */
    private final Object lock = new Object();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, which
     * is the main thread for a started service, so all view work below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the foreground package cannot be read (empty), the panels keep their current
            // state and only the next poll is scheduled.
            switch (msg.what) {
                case 1:
                    // 每 500ms 检查前台应用，是广告应用时显示悬浮窗，否则隐藏
                    if (adData != null) {
                        String adId = adData.getPackageName();
                        if (!TextUtils.isEmpty(adId)) {
                            String currentId = DeviceUtils.getForegroundPackage(getApplicationContext());
                            if (!TextUtils.isEmpty(currentId)) {
                                if (currentId.equals(adId)) {
                                    showOverlays();
                                } else {
                                    hideOverlays();
                                }
                            }
                        }
                        // This runs even when the ad has no package name, so the loop keeps going
                        // until removeOverlays clears adData. For example, returning to the ad app
                        // shows the panels within about 500 ms.
                        sendEmptyMessageDelayed(1, 500);
                    }
                    break;
                case 2:
                    // Fires 1000 ms after showToast displays the toast.
                    OverlayManager.destroy("cpa_toast_overlay");
                    break;
                case 3:
                    // The TextView comes from msg.obj, as set by showDelayedText.
                    TextView textView = (TextView) msg.obj;
                    textView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Pending polls are removed first so that a queued message 1 cannot re-show a panel after
     * teardown. Each destroy sits in its own try block, so a failure on one panel still lets the
     * other be destroyed. The toast overlay and any pending messages 2 and 3 are left alone.
     */
    private void removeOverlays() {
        handler.removeMessages(1);
        try {
            OverlayManager.destroy("cpa_overlay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            OverlayManager.destroy("cpa_detail_overlay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        adData = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used as a started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (a restart by the system) leaves the current state unchanged.
        if (intent != null) {
            OverlayAdInfo data = intent.getParcelableExtra("ad_overlay");
            // This teardown runs even when the intent has no ad. A start without the extra, such
            // as from start(), therefore clears the panels and stops polling.
            removeOverlays();
            if (data != null) {
                adData = data;
                // Earlier polls were just removed in removeOverlays, so only one poll loop is ever
                // queued.
                handler.sendEmptyMessage(1);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CpaOverlayService.class);
        // Sends no "ad_overlay" extra, so onStartCommand only clears any panels.
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CpaOverlayService.class));
    }

    @Override
    public void onDestroy() {
        removeOverlays();
        super.onDestroy();
    }

    /**
     * Exceptions from startService (for example, a refused background start) are printed and
     * swallowed.
     */
    public static void startWithAd(Context context, OverlayAdInfo adInfo) {
        try {
            Intent intent = new Intent(context, CpaOverlayService.class);
            intent.putExtra("ad_overlay", adInfo);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg in the panel's inline text view and hides it after 1000 ms with message 3. Earlier
     * pending hides are not cancelled, so a second call within that second is hidden when the
     * first call's timer fires.
     */
    private void showDelayedText(TextView text, String msg) {
        text.setText(msg);
        text.setVisibility(View.VISIBLE);
        Message msgDelayed = new Message();
        msgDelayed.what = 3;
        msgDelayed.obj = text;
        handler.sendMessageDelayed(msgDelayed, 1000);
    }

    private void showToast(String msg) {
        // Cancelling the pending teardown and destroying the old toast keeps at most one toast on
        // screen.
        handler.removeMessages(2);
        OverlayManager.destroy("cpa_toast_overlay");
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        TextView textView = (TextView) inflater.inflate(ResourceUtil.getLayoutId(getApplicationContext(), "adwall_cpa_layout_float_toast"), null, false);
        textView.setText(msg);
        // Measuring with an unspecified size gives the text's natural size, which the centring
        // below needs.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        OverlayManager.with(getApplicationContext())
                .setTag("cpa_toast_overlay")
                .setView(textView)
                .setX((DisplayUtils.getScreenWidth(getApplicationContext()) - textView.getMeasuredWidth()) / 2)
                .setY((DisplayUtils.getScreenHeight(getApplicationContext()) - textView.getMeasuredHeight()) / 2)
                .setMoveType(1, 0, 0)
                .setDesktopShow(false)
                .build();
        FloatView toastOverlay = OverlayManager.get("cpa_toast_overlay");
        // The teardown is scheduled only when build actually registered the toast.
        if (toastOverlay != null) {
            toastOverlay.show();
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * adId is null if adData was already cleared. Success destroys both panels (not just hides
     * them). Failure sets the static showPermissionPrompt flag, and shows a toast only when
     * showToast is true; the task list passes false because it shows inline text instead.
     */
    private void openDetailPage(boolean showToast) {
        String adId = null;
        if (adData != null) {
            adId = adData.getAdId();
        }
        Intent intent = new Intent(getApplicationContext(), CpaAdDetailActivity.class);
        intent.putExtra("ad_id", adId);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required to start an activity from a service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityLauncher.getInstance(getApplication()).startActivityTracked(
                getApplicationContext(),
                intent,
                CpaAdDetailActivity.class.getSimpleName(),
                new ActivityLauncher.LaunchCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            OverlayManager.destroy("cpa_overlay");
                            OverlayManager.destroy("cpa_detail_overlay");
                        } else {
                            CpaAdDetailActivity.showPermissionPrompt = true;
                            if (showToast) {
                                showToast("返回失败");
                            }
                        }
                    }
                });
    }

    /**
     * Hides rather than destroys, so both panels and their contents are reused when the ad app
     * returns to the foreground.
     */
    private void hideOverlays() {
        synchronized (lock) {
            FloatView floatView = OverlayManager.get("cpa_overlay");
            FloatView floatViewDetail = OverlayManager.get("cpa_detail_overlay");
            if (floatViewDetail != null) {
                floatViewDetail.hide();
            }
            if (floatView != null) {
                floatView.hide();
            }
        }
    }

    /**
     * Reuses an existing detail panel if there is one; otherwise it inflates, fills and registers
     * a new one.
     */
    private void showDetailOverlay() {
        FloatView floatDetailView = OverlayManager.get("cpa_detail_overlay");
        if (floatDetailView != null) {
            if (!floatDetailView.isShowing()) {
                floatDetailView.show();
            }
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View detailView = inflater.inflate(ResourceUtil.getLayoutId(getApplicationContext(), "adwall_cpa_layout_float_detail"), null, false);
        ImageView iconView = detailView.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_iv_img"));
        TextView nameView = detailView.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_tv_name"));
        TextView closeView = detailView.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_tv_close"));
        LinearLayout taskDetailLayout = detailView.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_layout_task_detail"));
        final TextView toastMsgView = detailView.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_tv_toast_msg"));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing destroys the detail panel, so the next open rebuilds it with the current
                // adData. showFloatOverlay then brings back the small panel, which was only
                // hidden.
                OverlayManager.destroy("cpa_detail_overlay");
                showFloatOverlay();
            }
        });

        // With no ad data the panel is still built, but with no icon, name or tasks.
        if (adData != null) {
            ImageViewLoader.load(iconView, adData.getIcon(), 0, 0, 0, 0, 0, true, false);
            nameView.setText(adData.getName());
            OverlayTaskListAdapter adapter = new OverlayTaskListAdapter(taskDetailLayout);
            adapter.setItems(adData.getTasks());
            adapter.setListener(new OverlayTaskListAdapter.TaskItemListener() {
                @Override
                public void onAction() {
                    openDetailPage(false);
                    // Reminds the user to submit the answer on the detail page that openDetailPage
                    // just opened.
                    showDelayedText(toastMsgView, "请回到详情页面提交答案");
                }

                @Override
                public void onCopy(String text) {
                    ClipboardUtils.copy(getApplication(), text);
                    showDelayedText(toastMsgView, ResourceUtil.getString(getApplicationContext(), "adwall_copy_success"));
                }
            });
        }
        OverlayManager.with(getApplicationContext())
                .setTag("cpa_detail_overlay")
                .setView(detailView)
                .setWidth(0, 0.7f)
                .setHeight((int) (DisplayUtils.getScreenHeight(getApplicationContext()) * 0.55f - DisplayUtils.getStatusBarHeight(getApplicationContext()) - DisplayUtils.dp2px(getApplicationContext(), 10)))
                .setX(DisplayUtils.dp2px(getApplicationContext(), 10))
                .setYRatio(1, 0.45f)
                .setMoveType(1, 0, 0)
                .setDesktopShow(false)
                .build();
        FloatView detailOverlay = OverlayManager.get("cpa_detail_overlay");
        if (detailOverlay != null) {
            detailOverlay.show();
        }
    }

    /**
     * Builds the small panel once and then reuses it. Its icon is this host app's own launcher
     * icon (from getPackageName), not the advertised app's.
     */
    private void showFloatOverlay() {
        FloatView floatView = OverlayManager.get("cpa_overlay");
        if (floatView != null) {
            if (!floatView.isShowing()) {
                floatView.show();
            }
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        FloatViewGroup floatContainer = (FloatViewGroup) inflater.inflate(ResourceUtil.getLayoutId(getApplicationContext(), "adwall_cpa_layout_float"), null, false);
        FloatViewGroup containerView = floatContainer.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_container"));
        LinearLayout backLayout = floatContainer.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_layout_back"));
        ImageView backIcon = floatContainer.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_iv_back"));
        TextView backText = floatContainer.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_tv_back"));
        ImageView appIcon = floatContainer.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_iv_icon"));
        TextView taskDetailButton = floatContainer.findViewById(ResourceUtil.getId(getApplicationContext(), "ad_btn_task_detail"));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailPage(true);
            }
        });
        taskDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The small panel is only hidden, not destroyed, so showFloatOverlay can show it
                // again after the detail panel closes.
                FloatView smallOverlay = OverlayManager.get("cpa_overlay");
                if (smallOverlay != null) {
                    smallOverlay.hide();
                }
                showDetailOverlay();
            }
        });

        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int icon = packageInfo.applicationInfo.icon;
            // A resource id of 0 means the app has no icon, so the view is left empty.
            if (icon > 0) {
                ImageViewLoader.load(appIcon, icon, 0, 0, 0, 0, 0, true, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        OverlayManager.with(getApplicationContext())
                .setTag("cpa_overlay")
                .setView(floatContainer)
                .setYRatio(1, 0.45f)
                .setMoveType(1, 0, 0)
                .setDesktopShow(false)
                .build();
        FloatView smallOverlay = OverlayManager.get("cpa_overlay");
        if (smallOverlay != null) {
            smallOverlay.show();
            // The container is linked to its window only after build has registered and shown it.
            floatContainer.setFloatWindow(smallOverlay);
        }
    }

    /**
     * Prefers the detail panel when it exists. Opening the detail panel only hides the small one,
     * so picking the small one here would show it in place of the open detail panel. When neither
     * exists, the small panel is created.
     */
    private void showOverlays() {
        synchronized (lock) {
            FloatView floatView = OverlayManager.get("cpa_overlay");
            FloatView floatViewDetail = OverlayManager.get("cpa_detail_overlay");
            if (floatViewDetail != null) {
                floatViewDetail.show();
            } else if (floatView != null) {
                floatView.show();
            } else {
                showFloatOverlay();
            }
        }
    }
}
