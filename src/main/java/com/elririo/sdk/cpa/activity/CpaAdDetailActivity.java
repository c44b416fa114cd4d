/*
 * Shows the detail screen for one ad task, identified by the "ad_id" extra, and drives the task
 * from claim through install, use, answers and reward. CpaAdPresenter loads and submits data and
 * calls back into this activity through the AdWallCallback methods, which store the CpaTaskInfo
 * and fill the header, answer list and remaining-time views. Most screen logic rests on the
 * integer field status: refreshTaskState picks it from the task limit, detail status, task type,
 * install and download state and reward-video attempts, and setViewState applies it to the bottom
 * button, progress bar and submit button. Answer actions go through canProceed and send the app
 * usage time from getUsedTime. A headless DownloadFragment handles downloads, and a broadcast
 * receiver reloads the detail on a date change and re-derives the state when the task's app is
 * installed.
 */
package com.elririo.sdk.cpa.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elririo.sdk.OnRewardNoticeListener;
import com.elririo.sdk.XQApiConfig;
import com.elririo.sdk.XQApiFactory;
import com.elririo.sdk.ad.AdManager;
import com.elririo.sdk.ad.RewardVideoAd;
import com.elririo.sdk.ad.RewardVideoAdListenerAdapter;
import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.model.AdwallInfo;
import com.elririo.sdk.adwall.model.AnswerItem;
import com.elririo.sdk.adwall.model.AnswerSection;
import com.elririo.sdk.adwall.model.AnswerState;
import com.elririo.sdk.adwall.model.AwardNotice;
import com.elririo.sdk.adwall.model.CpaTaskInfo;
import com.elririo.sdk.adwall.model.TaskDetail;
import com.elririo.sdk.adwall.model.TaskGroup;
import com.elririo.sdk.adwall.model.TaskInfo;
import com.elririo.sdk.adwall.model.TaskReward;
import com.elririo.sdk.adwall.ui.TaskListAdapter;
import com.elririo.sdk.adwall.util.IconResolver;
import com.elririo.sdk.callback.AdWallCallback;
import com.elririo.sdk.core.bean.OverlayAdInfo;
import com.elririo.sdk.core.helper.TaskCache;
import com.elririo.sdk.core.helper.TaskStatusHelper;
import com.elririo.sdk.core.helper.TimeFormatter;
import com.elririo.sdk.core.helper.UsageHelper;
import com.elririo.sdk.core.presenter.CpaAdPresenter;
import com.elririo.sdk.core.util.ImagePicker;
import com.elririo.sdk.cpa.overlay.FloatActivity;
import com.elririo.sdk.cpa.service.CpaOverlayService;
import com.elririo.sdk.dialog.AnswerErrorDialog;
import com.elririo.sdk.dialog.AwardNoticeDialog;
import com.elririo.sdk.dialog.DownloadFragment;
import com.elririo.sdk.dialog.InstallNoticeDialog;
import com.elririo.sdk.image.CacheManager;
import com.elririo.sdk.image.ImageViewLoader;
import com.elririo.sdk.task.cpa.UsageStatsHelper;
import com.elririo.sdk.ui.util.ActivityLauncher;
import com.elririo.sdk.ui.util.ToastHelper;
import com.elririo.sdk.util.ActivityUtils;
import com.elririo.sdk.util.AppUtils;
import com.elririo.sdk.util.ClipboardUtils;
import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ImageSaver;
import com.elririo.sdk.util.PreferenceStore;
import com.elririo.sdk.util.ResourceUtil;
import com.elririo.sdk.util.StatusBarUtil;
import com.elririo.sdk.web.AdWallWebActivity;
import com.elririo.sdk.widget.AdLoadingDialog;
import com.elririo.sdk.widget.FlikerProgressBar;
import com.elririo.sdk.widget.SwipeRefreshLayout;
import com.elririo.sdk.widget.gallery.GalleryBuilder;
import com.elririo.sdk.widget.gallery.ImageActionDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 任务详情页
 */
public class CpaAdDetailActivity extends FragmentActivity implements
        AdWallCallback, DownloadFragment.DownloadListener, InstallNoticeDialog.Callback, AnswerErrorDialog.Callback {

    /**
     * Extra answer attempts earned by watching the reward video, keyed by "adId-day", for example
     * ad "A7" on day 3 gives "A7-3". The map is static, so counts are shared by every instance of
     * this activity in the process and are lost when the process ends.
     */
    private static HashMap<String, Integer> attemptCounts = new HashMap<>();

    /**
     * Nothing in this class sets this to true. When it is true, the next onResume shows the
     * background-launch permission dialog once and resets it to false.
     */
    public static boolean showPermissionPrompt;
    private AdLoadingDialog loadingDialog;
    private BroadcastReceiver receiver;

    private LinearLayout listLayout;
    private TaskListAdapter answerAdapter;
    private RewardVideoAd rewardVideoAd;
    private DownloadFragment downloader;
    private ImageView iconView;
    private TextView nameView;
    private TextView messageView;
    private LinearLayout labelLayout;
    private TextView totalMoneyView;
    private TextView daysView;
    private ImageView levelView;
    private View levelArrowView;
    private View levelBgView;
    private LinearLayout raiderLayout;
    private TextView strategyView;
    private LinearLayout stepTipLayout;
    private TextView userIdView;
    private ImageView backView;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private TextView topRemainTimeView;
    private LinearLayout bottomLayout;
    private TextView remainTimeView;
    private TextView supportView;
    private LinearLayout startTaskLayout;
    private FlikerProgressBar downloadProgress;
    private TextView submitView;
    private TextView startTaskView;

    /**
     * The answer item that is waiting for a screenshot. It is set just before the picker starts
     * (request code 2) and read in onActivityResult.
     */
    private AnswerItem pendingItem;
    /**
     * The adapter row of pendingItem. When it is null, onActivityResult redraws the whole list
     * instead of one row.
     */
    private Integer pendingIndex;
    private String adId;
    private CpaTaskInfo taskInfo;
    private CpaAdPresenter presenter;
    /**
     * The screen state last passed to setViewState. refreshTaskState produces the values 0, 1, 3,
     * 4, 5, 6, 7, 9, 10, 11 and 12. performTask, canProceed, updateSubmitButton and the click
     * handlers all branch on it.
     */
    private int status;
    /**
     * -1 means the usage offset has not been read yet. getUsedTime loads it on first use and then
     * keeps it for the life of the activity.
     */
    private long playOffset = -1;

    /**
     * Returns 0 when no attempts were recorded for this ad and day.
     */
    public static int getAttemptCount(String adId, int day) {
        String key = adId + "-" + day;
        Integer count = attemptCounts.get(key);
        return count == null ? 0 : count;
    }

    /**
     * The only extra passed is "ad_id"; onCreate reads it and starts the detail load.
     */
    public static void start(Activity activity, String adId) {
        Intent intent = new Intent(activity, CpaAdDetailActivity.class);
        intent.putExtra("ad_id", adId);
        activity.startActivity(intent);
    }

    /**
     * Overwrites any earlier count for the same ad and day. Callers compute the new value
     * themselves (current value plus or minus one).
     */
    public static void setAttemptCount(String adId, int day, int value) {
        String key = adId + "-" + day;
        attemptCounts.put(key, value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes back from CpaPermissionActivity, started by performTask. The result code
        // is ignored: both permissions are checked again, and the task resumes only if both are
        // now granted.
        if (requestCode == 1) {
            // 悬浮窗权限和应用使用权限都已授予后继续任务
            if (FloatActivity.canDrawOverlays(this) && UsageStatsHelper.hasUsageStatsAccess(this)) {
                performTask();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String path = ImagePicker.getPath(this, data.getData());
                    // The returned Uri must resolve to a path of an existing file. Otherwise
                    // control falls through to the error toast below.
                    if (path != null && new File(path).exists()) {
                        if (pendingItem != null) {
                            pendingItem.setScreenshot(new File(path));
                            if (pendingIndex != null) {
                                answerAdapter.refreshItem(pendingIndex);
                            } else {
                                answerAdapter.refresh();
                            }
                        }
                        // The pending fields are cleared after every successful pick, even when
                        // pendingItem was null, so a later result cannot attach a file to a stale
                        // item.
                        pendingItem = null;
                        pendingIndex = null;
                        return;
                    }
                }
                ToastHelper.showToast(this, ResourceUtil.getString(this, "adwall_cpa_choose_avatar_error"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the SDK factory with this activity when it has no context yet, so the SDK
        // also works when this screen is the first one opened.
        if (XQApiFactory.getInstance().getContext() == null) {
            XQApiFactory.getInstance().init(this);
        }
        StatusBarUtil.setLightMode(getWindow(), true);
        // setStatusBarColor exists only from API 21, so the white status bar is applied only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setContentView(ResourceUtil.getLayout(this, "adwall_cpa_activity_ad_detail"));
        // Views must exist before anything else, because the presenter callbacks and setViewState
        // write to them directly. The reward video is requested before the detail loads because
        // refreshTaskState picks status 12 only when rewardVideoAd is non-null.
        initViews();
        requestRewardVideo();
        ActivityLauncher.TopActivityTracker.init(getApplication());
        // Registered here and unregistered in onDestroy, so date and install broadcasts are
        // handled only while the activity exists.
        registerDateReceiver();
        // The download fragment has no UI and is added by tag. commitAllowingStateLoss lets the
        // add go through even if the instance state has already been saved.
        downloader = new DownloadFragment();
        getSupportFragmentManager().beginTransaction().add(downloader, "ad_download")
                .commitAllowingStateLoss();
        // adId can be null if the extra is missing. onRestoreInstanceState fills it only when it
        // is still empty.
        adId = getIntent().getStringExtra("ad_id");
        presenter = new CpaAdPresenter(getApplication(), this);
        presenter.loadDetail(adId);
    }

    @Override
    protected void onDestroy() {
        // Tears down in reverse of setup: the receiver, the presenter, pending image requests in
        // the shared request queue, and the overlay service started by performTask.
        unregisterDateReceiver();
        presenter.destroy();
        CacheManager.getInstance(this).getRequestQueue().cancelAll();
        CpaOverlayService.stop(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtils.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps an adId already taken from the intent and falls back to the saved value only when
        // it is empty.
        if (TextUtils.isEmpty(adId)) {
            adId = savedInstanceState.getString("ad_id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the user has used the task app, so
        // the button state and usage report reflect the latest install and usage data. Progress is
        // reported here with immediately=false, which skips tasks that have already reached their
        // target.
        refreshTaskState(false);
        reportProgress(false);
        showOverlayPermissionDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ad_id", adId);
    }

    private void setViewState(int status) {
        // Defaults used before task data arrives: type 0, and showStart -1, which hides the start
        // button in status 10.
        int taskType = 0;
        int showStart = -1;
        if (taskInfo != null) {
            taskType = taskInfo.getTaskInfo().getTaskType();
            TaskDetail detail = taskInfo.getTaskDetail();
            if (detail != null) {
                showStart = detail.getShowStart();
            }
        }
        this.status = status;
        // Example: status 10 with showStart 0 hides the start button. Status 4 swaps the whole
        // start layout for the download progress bar. The submit button depends on the new status,
        // so it is updated last.
        bottomLayout.setVisibility(TaskStatusHelper.isBottomVisible(status) ? View.VISIBLE : View.GONE);
        startTaskView.setText(TaskStatusHelper.getButtonText(taskType, status));
        startTaskView.setEnabled(TaskStatusHelper.isButtonEnabled(status));
        startTaskView.setVisibility(status == 10 && showStart != 1 ? View.GONE : View.VISIBLE);
        startTaskLayout.setVisibility(status == 4 ? View.GONE : View.VISIBLE);
        downloadProgress.setVisibility(status == 4 ? View.VISIBLE : View.GONE);
        updateSubmitButton();
    }

    /**
     * Sends app usage time only for type-0 tasks whose detail status is 1. With immediately=false,
     * tasks whose detail reports isReached() are skipped. onRefreshed passes true, which reports
     * even after the target has been reached.
     */
    private void reportProgress(boolean immediately) {
        if (taskInfo == null) {
            return;
        }
        TaskDetail detail = taskInfo.getTaskDetail();
        if (detail == null) {
            return;
        }
        if (taskInfo.getTaskInfo().getTaskType() != 0 || detail.getStatus() != 1) {
            return;
        }
        if (!immediately && detail.isReached()) {
            return;
        }
        String packageName = taskInfo.getTaskInfo().getPackageName();
        presenter.reportUsedTime(adId, packageName, getUsedTime(), immediately);
    }

    /**
     * Note that this is true when images are not blurred; image preview and save actions are
     * therefore allowed only in that mode.
     */
    private boolean isEditable() {
        // Also false while no task data has loaded, so preview and long-press actions do nothing
        // until the detail arrives.
        return taskInfo != null && !taskInfo.getTaskInfo().isBlurImage();
    }

    /**
     * Decides whether an answer action may go ahead, using the stored status. For type 0, status
     * 3, or status 5 while the app is not ready, shows "claim the task first" and blocks; status 4
     * (downloading) blocks without a toast. For other types, only status 3 blocks. Any remaining
     * case is then blocked with a toast when status is 12. Example: type 0, status 6 gives true;
     * type 1, status 12 gives false with the watch-video toast.
     */
    private boolean canProceed() {
        if (taskInfo == null) {
            return false;
        }
        boolean canAnswer = true;
        int taskType = taskInfo.getTaskInfo().getTaskType();
        int status = this.status;
        if (taskType == 0) {
            String packageName = taskInfo.getTaskInfo().getPackageName();
            boolean ready = AppUtils.isPackageReady(this, packageName);
            if (!(status == 3 || (!ready && status == 5))) {
                if (status == 4) {
                    canAnswer = false;
                }
            } else {
                ToastHelper.showToast(this, "请先领取任务");
                canAnswer = false;
            }
        } else if (status == 3) {
            ToastHelper.showToast(this, "请先领取任务");
            canAnswer = false;
        }
        if (canAnswer) {
            if (status == 12) {
                ToastHelper.showToast(this, "看视频可再答题一次");
                canAnswer = false;
            }
        }
        return canAnswer;
    }

    /**
     * Returns -1 when there is no task or the usage reading fails. Otherwise it returns the usage
     * minus the per-ad offset, never below zero. Example: current 900 and offset 300 give 600;
     * current 200 and offset 300 give 0.
     */
    private long getUsedTime() {
        if (taskInfo == null) {
            return -1;
        }
        String packageName = taskInfo.getTaskInfo().getPackageName();
        long current = UsageHelper.getUsedTime(this, packageName);
        if (current < 0) {
            return -1;
        }
        if (playOffset < 0) {
            // 如果读取失败 playOffset=-1, 这里设为0
            playOffset = UsageHelper.getOffset(this, packageName, adId);
            if (playOffset < 0) {
                playOffset = 0;
            }
        }
        if (XQApiConfig.DEBUG_MODE) {
            Log.d("CpaAdDetailActivity", String.format(Locale.getDefault(),
                    "current:%s, offset:%s", current, playOffset));
        }
        return current >= playOffset ? (current - playOffset) : 0;
    }

    // 请求激励视频广告
    private void requestRewardVideo() {
        // The listener keeps one flag, rewarded. It is set true on load and on video completion
        // and false on skip or error, and it is checked and cleared when the ad closes.
        this.rewardVideoAd = AdManager.getInstance().requestRewardVideoAd(this,
                new RewardVideoAdListenerAdapter() {

                    boolean rewarded = false;

                    @Override
                    public void onADClose() {
                        super.onADClose();
                        if (rewarded) {
                            rewarded = false;
                            if (taskInfo != null && taskInfo.getTaskInfo() != null) {
                                // Grants one extra attempt for the current day. The following
                                // refreshTaskState then no longer picks status 12, because the
                                // attempt count is now above zero.
                                int attempts = getAttemptCount(adId, taskInfo.getTaskInfo().getCurrentDay());
                                setAttemptCount(adId, taskInfo.getTaskInfo().getCurrentDay(), attempts + 1);
                                refreshTaskState(false);
                                ToastHelper.showToast(CpaAdDetailActivity.this, "请继续答题吧");
                            }
                        }
                    }

                    @Override
                    public void onADLoad() {
                        super.onADLoad();
                        rewarded = true;
                    }

                    @Override
                    public void onADSkip() {
                        super.onADSkip();
                        rewarded = false;
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        ToastHelper.showToast(CpaAdDetailActivity.this, message);
                        rewarded = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        super.onVideoComplete();
                        rewarded = true;
                    }
                });
    }

    private void initViews() {
        // Every id and layout is looked up by name through ResourceUtil rather than through
        // generated R constants.
        LinearLayout rootLayout = findViewById(ResourceUtil.getId(this, "ad_root"));
        FrameLayout toolbarLayout = findViewById(ResourceUtil.getId(this, "ad_layout_toolbar"));
        backView = findViewById(ResourceUtil.getId(this, "ad_iv_back"));
        titleView = findViewById(ResourceUtil.getId(this, "ad_tv_title"));
        refreshLayout = findViewById(ResourceUtil.getId(this, "ad_layout_refresh"));
        scrollView = findViewById(ResourceUtil.getId(this, "ad_scroll_view"));
        listLayout = findViewById(ResourceUtil.getId(this, "ad_list_view"));
        topRemainTimeView = findViewById(ResourceUtil.getId(this, "ad_tv_top_remain_time"));
        bottomLayout = findViewById(ResourceUtil.getId(this, "ad_layout_bottom"));
        remainTimeView = findViewById(ResourceUtil.getId(this, "ad_tv_remain_time"));
        supportView = findViewById(ResourceUtil.getId(this, "ad_support"));
        startTaskLayout = findViewById(ResourceUtil.getId(this, "ad_layout_start_task"));
        downloadProgress = findViewById(ResourceUtil.getId(this, "ad_download_progress"));
        submitView = findViewById(ResourceUtil.getId(this, "ad_tv_submit"));
        startTaskView = findViewById(ResourceUtil.getId(this, "ad_tv_start_task"));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        supportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskInfo != null) {
                    AdWallWebActivity.start(CpaAdDetailActivity.this, taskInfo.getSupportUrl());
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新任务详情
                presenter.loadDetail(adId);
            }
        });

        answerAdapter = new TaskListAdapter(listLayout);
        answerAdapter.setListener(new TaskListAdapter.OnItemActionListener() {
            @Override
            public void onScreenshotClick(int index, AnswerItem item, ImageView view) {
                // 点击选择图片
                if (canProceed()) {
                    if (ActivityCompat.checkSelfPermission(CpaAdDetailActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        showStoragePermissionDialog();
                    } else {
                        // The item and index are stored before the picker starts, because the
                        // result arrives later in onActivityResult.
                        pendingItem = item;
                        pendingIndex = index;
                        ImagePicker.pickImage(CpaAdDetailActivity.this, 2);
                    }
                }
            }

            @Override
            public void onChoiceClick(int index, AnswerItem item, String content) {
                // 选择选项后直接提交
                if (canProceed()) {
                    presenter.submitAnswer(adId, item, getUsedTime(), content, index);
                }
            }

            @Override
            public void onImageClick(View view, String url) {
                if (isEditable()) {
                    GalleryBuilder.from(CpaAdDetailActivity.this).setSourceView(view).setImageUrls(url).start();
                }
            }

            // Opens a new detail screen for the related ad on top of this one; this instance stays
            // in the back stack.
            @Override
            public void onItemClick(AnswerSection section) {
                AdInfo ad = section.getAd();
                if (ad != null) {
                    CpaAdDetailActivity.start(CpaAdDetailActivity.this, ad.getAdId());
                }
            }

            // Empty text is not sent. The toast shows the item's own hint when it has one,
            // otherwise a generic "please input answer" string.
            @Override
            public void onSubmitClick(int index, AnswerItem item, String text) {
                // 点击答案提交按钮
                if (canProceed()) {
                    if (TextUtils.isEmpty(text)) {
                        ToastHelper.showToast(CpaAdDetailActivity.this, !TextUtils.isEmpty(item.getHint()) ? item.getHint()
                                : ResourceUtil.getString(CpaAdDetailActivity.this, "adwall_cpa_please_input_answer"));
                        return;
                    }
                    presenter.submitAnswer(adId, item, getUsedTime(), text, index);
                }
            }

            // Only when images are not blurred. The dialog gets a file name read from the image
            // view, and its open action receives a link from the dialog.
            @Override
            public void onImageLongClick(ImageView imageView, String url) {
                if (isEditable()) {
                    String fileName = ImageSaver.readImage(imageView);
                    ImageActionDialog actionDialog = new ImageActionDialog(imageView.getContext(), fileName);
                    actionDialog.setListener(new ImageActionDialog.OnActionListener() {

                        @Override
                        public void onSave() {
                            // 保存图片
                            ImageSaver.save(imageView, url);
                        }

                        @Override
                        public void onOpen(String link) {
                            // 打开链接
                            AdWallWebActivity.start(CpaAdDetailActivity.this, link);
                        }
                    }).show();
                }
            }

            // Despite the callback name, the content is copied to the clipboard rather than
            // opened.
            @Override
            public void onUrlClick(String content) {
                ClipboardUtils.copy(CpaAdDetailActivity.this, content);
                ToastHelper.showToast(CpaAdDetailActivity.this, ResourceUtil.getString(CpaAdDetailActivity.this, "adwall_copy_success"));
            }
        });
        // Inflated with listLayout as parent only for layout params and not attached. The adapter
        // places the header and footer around the answer rows.
        View header = LayoutInflater.from(this).inflate(ResourceUtil.getLayout(this, "adwall_cpa_layout_detail_header"), listLayout, false);
        answerAdapter.setHeaderView(header);
        answerAdapter.setFooterView(getLayoutInflater().inflate(ResourceUtil.getLayout(this, "adwall_layout_footer_40dp"), listLayout, false));

        iconView = header.findViewById(ResourceUtil.getId(this, "ad_iv_icon"));
        nameView = header.findViewById(ResourceUtil.getId(this, "ad_tv_name"));
        messageView = header.findViewById(ResourceUtil.getId(this, "ad_tv_message"));
        labelLayout = header.findViewById(ResourceUtil.getId(this, "ad_layout_label"));
        LinearLayout moneyLayout = header.findViewById(ResourceUtil.getId(this, "ad_layout_money"));
        totalMoneyView = header.findViewById(ResourceUtil.getId(this, "ad_tv_total_money"));
        daysView = header.findViewById(ResourceUtil.getId(this, "ad_tv_days"));
        levelView = header.findViewById(ResourceUtil.getId(this, "ad_iv_level"));
        levelArrowView = header.findViewById(ResourceUtil.getId(this, "ad_iv_level_bg_arrow"));
        levelBgView = header.findViewById(ResourceUtil.getId(this, "ad_iv_level_bg"));
        raiderLayout = header.findViewById(ResourceUtil.getId(this, "ad_layout_raider"));
        stepTipLayout = header.findViewById(ResourceUtil.getId(this, "ad_layout_step_tip"));
        strategyView = header.findViewById(ResourceUtil.getId(this, "ad_tv_task_strategy"));
        userIdView = header.findViewById(ResourceUtil.getId(this, "ad_tv_user_id"));
        // Copies the whole text shown, which showTaskInfo formats as "(VIP号：id)", so the copied
        // string includes that wrapper.
        userIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = userIdView.getText().toString();
                if (!TextUtils.isEmpty(id)) {
                    ClipboardUtils.copy(CpaAdDetailActivity.this, id);
                    ToastHelper.showToast(CpaAdDetailActivity.this, "已拷贝到剪切板");
                }
            }
        });
        // In status 12, the button plays the reward video to earn another attempt. Without a
        // loaded video object, or in any other status, it runs the normal task step.
        startTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 12 && rewardVideoAd != null) {
                    rewardVideoAd.show();
                } else {
                    performTask();
                }
            }
        });

        // Sends every award item from the adapter in one request, together with the usage time.
        // The button is visible only when updateSubmitButton allows it.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击提交按钮
                presenter.submitAll(adId, getUsedTime(), answerAdapter.getAwardItems());
            }
        });
    }

    private void registerDateReceiver() {
        // One receiver serves both filters and tells the broadcasts apart by action.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                        // 监听系统日期变化
                        presenter.loadDetail(adId);
                    } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        // 下载完成广播不做处理
                    } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        // 监听应用安装广播
                        Uri data = intent.getData();
                        if (data != null) {
                            // For a "package:" Uri, the scheme-specific part is the installed
                            // package name.
                            String packageName = data.getEncodedSchemeSpecificPart();
                            // Installing the task's app moves the button on from download/install.
                            if (taskInfo != null && taskInfo.getTaskInfo().getPackageName().equals(packageName)) {
                                refreshTaskState(false);
                            }
                        }
                    }
                }
            }
        };
        // Package broadcasts carry a "package:" data Uri, and a filter with a data scheme does not
        // match data-less intents such as the date change. That is why the same receiver is
        // registered a second time with its own filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, filter);

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        registerReceiver(receiver, packageFilter);
    }

    /**
     * installType stays 0 for non-install tasks. For install tasks the server-given day and minute
     * limits and key files go to the install check.
     */
    private void reportInstallStatus() {
        if (taskInfo == null) {
            return;
        }
        // For non-install task types, 0 is reported. canShowFloat is reported for every task type.
        int installType = 0;
        TaskInfo info = taskInfo.getTaskInfo();
        if (info.getTaskType() == 0) {
            installType = UsageHelper.getInstallState(this, info.getPackageName(), taskInfo.getLimitDays(),
                    taskInfo.getLimitMinutes(), taskInfo.getKeyFiles());
        }
        boolean showFloat = UsageHelper.canShowFloat(this);
        // 上报数据
        presenter.reportInstall(adId, installType, showFloat);
    }

    /**
     * Shown at most once per set of the static flag. Choosing "don't remind again" stores
     * permission_not_prompt, which suppresses the dialog for later flag sets as well.
     */
    private void showOverlayPermissionDialog() {
        if (showPermissionPrompt) {
            showPermissionPrompt = false;
            if (!PreferenceStore.get(getApplicationContext()).getBoolean("permission_not_prompt", false)) {
                new AlertDialog.Builder(this)
                        .setTitle("后台弹出界面权限申请")
                        .setMessage("检测到您无法通过悬浮窗返回应用，请在权限管理页面授权“后台弹出界面”权限后重试")
                        .setNeutralButton("不再提醒", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceStore.get(getApplicationContext()).putBoolean("permission_not_prompt", true);
                            }
                        })
                        .setNegativeButton("再看看", null)
                        .setPositiveButton("立即授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 跳转权限管理页面
                                AppUtils.openPermissionSettings(CpaAdDetailActivity.this);
                            }
                        })
                        .show();
            }
        }
    }

    private void showStoragePermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("读取手机存储权限申请")
                .setMessage("上传图片需要申请“读取手机存储”权限")
                .setNegativeButton("再看看", null)
                .setPositiveButton("立即授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 3 identifies this storage permission request.
                        ActivityCompat.requestPermissions(CpaAdDetailActivity.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 3);
                    }
                })
                .show();
    }

    /**
     * For type-0 tasks, the overlay and usage-access permissions are checked first. If either is
     * missing, the permission screen opens with request 1, and onActivityResult calls back here
     * once both are granted. When a detail exists, the overlay service starts with the task's
     * rewards before the per-status action, whatever the status.
     */
    private void performTask() {
        if (taskInfo == null) {
            return;
        }
        String pkg = taskInfo.getTaskInfo().getPackageName();
        int taskType = taskInfo.getTaskInfo().getTaskType();
        int status = this.status;
        String awardUrl = taskInfo.getTaskInfo().getDownloadUrl();
        if (taskType == 0) {
            // 先检查悬浮窗权限和应用使用情况权限 未授权则跳转到权限页
            if (!FloatActivity.canDrawOverlays(CpaAdDetailActivity.this)
                    || !UsageStatsHelper.hasUsageStatsAccess(CpaAdDetailActivity.this)) {
                ToastHelper.showToast(CpaAdDetailActivity.this, ResourceUtil.getString(CpaAdDetailActivity.this, "adwall_cpa_permission_grant_tip"));
                CpaPermissionActivity.startForResult(CpaAdDetailActivity.this, 1);
                return;
            }
            // 启动悬浮窗服务
            TaskDetail detail = taskInfo.getTaskDetail();
            if (detail != null) {
                List<TaskReward> awards = presenter.getRewards(detail);
                OverlayAdInfo adInfo = new OverlayAdInfo(adId, taskInfo.getTaskInfo().getName(), taskInfo.getTaskInfo().getIconUrl(),
                        taskInfo.getTaskInfo().getPackageName(), awards);
                CpaOverlayService.startWithAd(CpaAdDetailActivity.this, adInfo);
            }
        }
        // Only statuses 3, 5, 6 and 11 act here; any other status, 10 included, starts no action.
        // Status 12 is handled by the click handler before this method is reached.
        switch (status) {
            case 3:
                // Type-0 tasks skip the install report when TaskCache already holds an entry for
                // this ad. showTaskInfo writes that entry while the detail status is 0.
                if (taskType != 0 || !TaskCache.isCached(CpaAdDetailActivity.this, adId)) {
                    reportInstallStatus();
                }
                break;
            case 5:
                // 开始下载
                downloader.start(pkg, taskInfo.getTaskInfo().getDownloadUrl());
                break;
            case 6:
                // 打开应用
                AppUtils.launchApp(CpaAdDetailActivity.this, pkg);
                break;
            case 11:
                // 打开webview
                AdWallWebActivity.start(CpaAdDetailActivity.this, awardUrl);
                break;
        }
    }

    private void unregisterDateReceiver() {
        // One unregister call removes both filters, because they were registered on the same
        // receiver object.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 刷新任务按钮状态
     *
     * @param finished 文件下载完后刷新调用
     */
    public void refreshTaskState(final boolean finished) {
        // Without task data, the state falls back to 0.
        if (taskInfo == null) {
            setViewState(0);
            return;
        }
        int status;
        TaskInfo info = this.taskInfo.getTaskInfo();
        // A limit of 1, also set locally by onTaskCompleted, gives status 1 before the detail is
        // looked at.
        if (info.getLimit() == 1) {
            setViewState(1);
            return;
        }
        TaskDetail detail = this.taskInfo.getTaskDetail();
        if (detail == null) {
            setViewState(9);
            return;
        }
        // Mapping of detail status: 0 gives 3; 1 and 2 depend on task type and install state; 4
        // gives 7; anything else gives 9.
        int detailStatus = detail.getStatus();
        int taskType = info.getTaskType();
        switch (detailStatus) {
            case 0:
                status = 3;
                break;
            case 1:
            case 2:
                // When a type-0 task's app is not installed, the state comes from an asynchronous
                // download query. This method returns at once, and the callback calls setViewState
                // later; detail status 2 also takes this path.
                if (taskType == 0) {
                    final String packageName = info.getPackageName();
                    boolean installed = AppUtils.isInstalled(CpaAdDetailActivity.this, packageName);
                    if (!installed) {
                        final String downloadUrl = info.getDownloadUrl();
                        downloader.queryState(packageName, downloadUrl, new DownloadFragment.StateCallback() {
                            @Override
                            public void onDownloadState(int downloadStatus) {
                                // Query result 8 gives 5. Unless this call follows a finished
                                // download, an existing status 4 is kept and results 1 or 2 give
                                // 4. Anything else gives 3. Example: onDownloadFinished calls with
                                // finished=true, so result 2 gives 3 instead of 4.
                                if (downloadStatus == 8) {
                                    setViewState(5);
                                    return;
                                }
                                if (!finished) {
                                    if (CpaAdDetailActivity.this.status == 4) {
                                        return;
                                    }
                                    if (downloadStatus == 1 || downloadStatus == 2) {
                                        CpaAdDetailActivity.this.setViewState(4);
                                        return;
                                    }
                                }
                                CpaAdDetailActivity.this.setViewState(3);
                            }
                        });
                        return;
                    }
                    if (detailStatus == 2) {
                        setViewState(9);
                        return;
                    }
                    // Status 12 needs a video ad object, at least one wrong answer and no extra
                    // attempts left for today. Example: errorCount 1 and attempts 0 give 12; after
                    // watching the video, attempts is 1 and the result is 6.
                    int attempts = getAttemptCount(adId, info.getCurrentDay());
                    if (rewardVideoAd != null && detail.getErrorCount() > 0 && attempts <= 0) {
                        status = 12;
                    } else {
                        status = 6;
                    }
                } else {
                    if (detailStatus == 2) {
                        setViewState(9);
                        return;
                    }
                    int attempts = getAttemptCount(adId, info.getCurrentDay());
                    if (rewardVideoAd != null && detail.getErrorCount() > 0 && attempts <= 0) {
                        status = 12;
                    } else {
                        // Type 2 gives 11, which opens the web page in performTask; other
                        // non-install types give 10.
                        status = taskType == 2 ? 11 : 10;
                    }
                }
                break;
            case 4:
                status = 7;
                break;
            default:
                status = 9;
                break;
        }
        setViewState(status);
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        if (status == 12) {
            submitView.setVisibility(View.GONE);
            return;
        }
        String submitText = ResourceUtil.getString(this, "adwall_cpa_submit");
        boolean showSubmit = false;
        if (taskInfo != null) {
            TaskDetail detail = taskInfo.getTaskDetail();
            if (detail != null) {
                AnswerState state = answerAdapter.getAnswerState();
                if (state != null) {
                    // Shown only in status 3 or above, except 4, while the detail status is 1 and
                    // the adapter's answer state allows submitting.
                    if (status >= 3 && status != 4
                            && detail.getStatus() == 1 && state.canSubmit()) {
                        showSubmit = true;
                    }
                    int passCount = state.getPassCount();
                    int itemCount = state.getItemCount();
                    // Example: 2 of 5 items passed formats the label with 2 and 5. With no items,
                    // the plain submit text is kept.
                    if (itemCount > 0) {
                        submitText = String.format(Locale.getDefault(), ResourceUtil.getString(this, "adwall_cpa_submit_text"), passCount, itemCount);
                    }
                }
            }
        }
        submitView.setText(submitText);
        submitView.setVisibility(showSubmit ? View.VISIBLE : View.GONE);
    }

    private void clearContent() {
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and then reused.
        if (loadingDialog == null) {
            loadingDialog = new AdLoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Called after a detail load. It scrolls back to the top, re-derives the button state, reports
     * usage even if the target was reached, and restarts the download when the query returns 1 or
     * 2. The callback parameter named status shadows the field.
     */
    @Override
    public void onRefreshed() {
        refreshLayout.setRefreshing(false);
        scrollView.scrollTo(0, 0);
        if (taskInfo != null) {
            refreshTaskState(false);
            reportProgress(true);
            clearContent();
            final String packageName = taskInfo.getTaskInfo().getPackageName();
            final String awardUrl = taskInfo.getTaskInfo().getDownloadUrl();
            if (!TextUtils.isEmpty(packageName)) {
                downloader.queryState(packageName, awardUrl, new DownloadFragment.StateCallback() {
                    @Override
                    public void onDownloadState(int status) {
                        if (status == 1 || status == 2) {
                            downloader.start(packageName, awardUrl);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showTopRemainTime() {
        topRemainTimeView.setVisibility(View.VISIBLE);
        // After 3000 ms, the banner slides up by its own height over 500 ms and is then hidden.
        // The height is read when the delayed task runs, so the view must have been laid out by
        // then.
        presenter.postDelayed(3000L, TimeUnit.MILLISECONDS, new Runnable() {
            @Override
            public void run() {
                // 3秒后向上收起顶部剩余时间
                int height = topRemainTimeView.getHeight();
                ObjectAnimator animator = ObjectAnimator.ofFloat(topRemainTimeView, "translationY",
                        new float[]{0.0F, -height});
                animator.setDuration(500L);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topRemainTimeView.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRetryRequest() {
        // In status 12, a retry plays the reward video; otherwise it reloads the detail.
        if (status == 12 && rewardVideoAd != null) {
            rewardVideoAd.show();
        } else {
            presenter.loadDetail(adId);
        }
    }

    @Override
    public void showTaskInfo(CpaTaskInfo taskInfo) {
        // Stored first, because every state method reads this field.
        this.taskInfo = taskInfo;
        TaskInfo info = taskInfo.getTaskInfo();

        // 标题
        titleView.setText(info.getName());
        // 图片
        ImageViewLoader.load(iconView, info.getIconUrl(), DisplayUtils.dp2px(this, 12.5f));
        nameView.setText(info.getName());
        // The level badge, its background and its arrow are shown together only when the level is
        // above zero.
        levelBgView.setVisibility(info.getLevel() > 0 ? View.VISIBLE : View.GONE);
        levelArrowView.setVisibility(info.getLevel() > 0 ? View.VISIBLE : View.GONE);
        levelView.setVisibility(info.getLevel() > 0 ? View.VISIBLE : View.GONE);
        levelView.setImageResource(IconResolver.resolve(info.getLevel()));
        messageView.setText(info.getDescription());
        messageView.setVisibility(!TextUtils.isEmpty(info.getDescription()) ? View.VISIBLE : View.GONE);
        userIdView.setText(String.format(Locale.getDefault(), "(VIP号：%s)", info.getVipId()));
        userIdView.setVisibility(!TextUtils.isEmpty(info.getVipId()) ? View.VISIBLE : View.GONE);
        totalMoneyView.setText(info.getTotalMoney());
        daysView.setVisibility(info.getCurrentDay() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (info.getCurrentDay() > 0) {
            daysView.setText(String.format(Locale.getDefault(), ResourceUtil.getString(this, "adwall_cpa_play_days_text"),
                    info.getCurrentDay(), info.getTotalDays()));
        }
        // 添加标签
        List<String> labelArray = info.getLabels();
        labelLayout.setVisibility(labelArray != null && labelArray.size() > 0 ? View.VISIBLE : View.GONE);
        labelLayout.removeAllViews();
        if (labelArray != null && labelArray.size() > 0) {
            for (int i = 0; i < labelArray.size(); i++) {
                String name = labelArray.get(i);
                TextView labelView = (TextView) LayoutInflater.from(this).inflate(ResourceUtil.getLayout(this, "adwall_cpa_layout_label_item"), labelLayout, false);
                labelView.setText(name);
                labelLayout.addView(labelView);
                // Every label after the first gets a 5 dp left margin, which spaces the labels
                // apart.
                if (i > 0) {
                    ViewGroup.LayoutParams params = labelView.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).leftMargin = DisplayUtils.dp2px(this, 5);
                        labelView.setLayoutParams(params);
                    }
                }
            }
        }
        if (messageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            // 有标签时间距变小
            params.topMargin = DisplayUtils.dp2px(this, labelArray != null && labelArray.size() > 0 ? 3 : 10);
            messageView.setLayoutParams(params);
        }
        if (labelLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) labelLayout.getLayoutParams();
            params.topMargin = DisplayUtils.dp2px(this, TextUtils.isEmpty(info.getDescription()) ? 10 : 4);
        }
        TaskDetail detail = taskInfo.getTaskDetail();
        TaskGroup strategy = taskInfo.getStrategy();
        // The strategy section is shown only when both a detail and a strategy exist and the
        // detail status is 0 or 1.
        raiderLayout.setVisibility(detail != null && strategy != null
                && (detail.getStatus() == 0 || detail.getStatus() == 1) ? View.VISIBLE : View.GONE);
        if (strategy != null) {
            // 攻略文本
            String content = strategy.getContent();
            if (!TextUtils.isEmpty(content)) {
                strategyView.setText(Html.fromHtml(content));
            }
            stepTipLayout.removeAllViews();
            List<TaskGroup.Choice> arrayList = strategy.getSteps();
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // An arrow is added before every step except the first. Example: 3 steps
                    // produce step, arrow, step, arrow, step, which is 5 child views.
                    if (i != 0) {
                        stepTipLayout.addView(getLayoutInflater().inflate(ResourceUtil.getLayout(this, "adwall_cpa_layout_flow_arrow_item"), stepTipLayout, false));
                    }
                    TaskGroup.Choice item = arrayList.get(i);
                    TextView flowView = (TextView) getLayoutInflater().inflate(ResourceUtil.getLayout(this, "adwall_cpa_layout_flow_item"), stepTipLayout, false);
                    flowView.setText(item.getText());
                    stepTipLayout.addView(flowView);
                }
            }
        }
        // Caches the task data while the detail status is 0. performTask checks this cache in
        // status 3 to skip the install report for type-0 tasks.
        if (detail != null && detail.getStatus() == 0) {
            TaskCache.put(this, adId, taskInfo.getCacheData());
        }
    }

    @Override
    public void showAnswers(List<AnswerSection> sections) {
        if (taskInfo != null) {
            // The blur flag is set before the items, so the rows are built with the right image
            // mode.
            answerAdapter.setBlurImage(taskInfo.getTaskInfo().isBlurImage());
        }
        answerAdapter.setItems(sections);
    }

    @Override
    public void showRemainTime(Long time) {
        // A null time hides only the bottom text. The top banner text is updated, but its
        // visibility is left to showTopRemainTime.
        if (time == null) {
            remainTimeView.setVisibility(View.GONE);
        } else {
            remainTimeView.setVisibility(View.VISIBLE);
            String timeText = String.format(Locale.getDefault(), ResourceUtil.getString(this, "adwall_cpa_today_task_timeout_text"),
                    TimeFormatter.format(time));
            topRemainTimeView.setText(timeText);
            remainTimeView.setText(timeText);
        }
    }

    @Override
    public void showAwardNotice(AdwallInfo notice) {
        // Uses the framework fragment manager, while the answer-error dialog uses the support
        // manager.
        AwardNoticeDialog.newInstance(notice).show(getFragmentManager(), "ad_award_notice");
    }

    @Override
    public void onAwardClaimed(AwardNotice notice) {
        // Updates local data without a reload: the detail status is set to 1, the claim time is
        // reported when present, and blurring is switched off.
        if (taskInfo == null) {
            return;
        }
        TaskInfo info = taskInfo.getTaskInfo();
        TaskDetail detail = taskInfo.getTaskDetail();
        if (detail != null) {
            detail.setStatus(1);
        }
        if (notice.getTime() != null) {
            presenter.reportAwardTime(adId, notice.getTime());
        }
        // After claiming, image blurring is switched off locally and the list is redrawn with
        // clear images.
        if (info.isBlurImage()) {
            info.setBlurImage(false);
            answerAdapter.setBlurImage(false);
            answerAdapter.refresh();
        }
        // 更新任务状态
        refreshTaskState(false);
        int taskType = info.getTaskType();
        String packageName;
        String awardUrl;
        switch (taskType) {
            case 0:
                // An installed app is launched. Otherwise the notice's open type picks the action:
                // 0 downloads, 2 opens the in-app web view, and any other value opens the URL
                // externally.
                packageName = info.getPackageName();
                if (AppUtils.isInstalled(this, packageName)) {
                    AppUtils.launchApp(this, packageName);
                } else {
                    awardUrl = notice.getUrl();
                    int target = notice.getOpenType();
                    switch (target) {
                        case 0:
                            downloader.start(packageName, awardUrl);
                            break;
                        case 2:
                            AdWallWebActivity.start(this, awardUrl);
                            break;
                        default:
                            AppUtils.openUrl(this, awardUrl);
                            break;
                    }
                }
                break;
            case 1:
                ToastHelper.showToast(this, ResourceUtil.getString(this, "adwall_cpa_not_download_task_get_success"));
                break;
            default:
                // For types other than 0 and 1, the task's download URL is opened: in the in-app
                // web view for type 2, externally for the rest.
                awardUrl = info.getDownloadUrl();
                if (taskType == 2) {
                    AdWallWebActivity.start(this, awardUrl);
                } else {
                    AppUtils.openUrl(this, awardUrl);
                }
                break;
        }
    }

    @Override
    public void onTaskError(String msg) {
        // A wrong answer raises the local error count and uses up one extra attempt for the
        // current day, never going below zero. Example: errorCount 0 and attempts 1 become 1 and
        // 0, so with a video ad the next state is 12.
        if (taskInfo != null) {
            TaskDetail detail = taskInfo.getTaskDetail();
            if (detail != null) {
                detail.setErrorCount(detail.getErrorCount() + 1);
            }
            int attempts = getAttemptCount(adId, taskInfo.getTaskInfo().getCurrentDay());
            if (attempts > 0) {
                setAttemptCount(adId, taskInfo.getTaskInfo().getCurrentDay(), attempts - 1);
            }
        }
        answerAdapter.resetSelections();
        scrollView.scrollTo(0, 0);
        refreshTaskState(false);
        // The status checked here is the one just set by refreshTaskState. Status 12 shows the
        // dialog offering the video instead of the plain message.
        if (status == 12) {
            AnswerErrorDialog.newInstance()
                    .show(getSupportFragmentManager(), "answer_error");
        } else {
            ToastHelper.showToast(this, msg);
        }
    }

    @Override
    public void onTaskCompleted() {
        if (taskInfo != null) {
            // Setting the limit makes refreshTaskState pick status 1.
            taskInfo.getTaskInfo().setLimit(1);
        }
        refreshTaskState(false);
    }

    @Override
    public void onInstallCheck() {
        reportInstallStatus();
    }

    @Override
    public void onAnswerChanged(int index, AnswerItem item) {
        if (item != null && taskInfo != null) {
            TaskDetail detail = taskInfo.getTaskDetail();
            if (detail != null) {
                // Items of type 4 skip the local update and always reload. Other items are cleared
                // and marked completed. If any item not of type 1 is still incomplete, only the
                // list is redrawn; otherwise the whole detail is reloaded.
                if (item.getType() != 4) {
                    item.setAnswer(null);
                    item.setScreenshot(null);
                    // 所有答案都通过 刷新详情 否则刷新界面
                    item.setCompleted(true);
                    boolean hasError = false;
                    List<AnswerItem> items = detail.getItems();
                    if (items != null && items.size() > 0) {
                        for (AnswerItem it : items) {
                            if (it.getType() != 1 && !it.isCompleted()) {
                                hasError = true;
                                break;
                            }
                        }
                    }
                    if (hasError) {
                        answerAdapter.refresh();
                        return;
                    }
                }
                presenter.loadDetail(adId);
            }
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Each progress event forces status 4, which shows the progress bar in place of the start
        // button.
        setViewState(4);
        downloadProgress.setProgress(progress);
        downloadProgress.setProgressText(String.format(Locale.getDefault(),
                ResourceUtil.getString(this, "adwall_progress_text"), progress));
    }

    @Override
    public void onDownloadFinished(boolean success) {
        // Passing true keeps an unfinished query result from putting the screen back into status
        // 4.
        refreshTaskState(true);
        if (!success) {
            ToastHelper.showToast(CpaAdDetailActivity.this, ResourceUtil.getString(this, "adwall_download_fail"));
        }
    }

    @Override
    public void onRewardNotice(OnRewardNoticeListener listener, String sid, String message) {
        // 领取奖励弹出提示
        listener.onRewardNoticeResponse(this, sid, message);
    }
}
