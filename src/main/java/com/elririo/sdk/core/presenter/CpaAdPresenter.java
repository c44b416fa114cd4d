/*
 * Connects the task detail screen to the ad wall server: each public method sends one or more
 * requests through send, and the callbacks update the view. Every request goes through
 * CacheManager and is registered with the HttpExecutor, and delayed work goes on a main-thread
 * Handler, so destroy can reach both. loadDetail records the package name that reportInstall later
 * uses for the usage offset. loadRecommend keeps the ads that the award notice shown after
 * submitAll reuses. Answers go up one at a time or all at once, and each screenshot is uploaded
 * before the answer that carries its URL.
 */
package com.elririo.sdk.core.presenter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.model.AdwallInfo;
import com.elririo.sdk.adwall.model.AnswerItem;
import com.elririo.sdk.adwall.model.AnswerSection;
import com.elririo.sdk.adwall.model.ApiResponse;
import com.elririo.sdk.adwall.model.AwardItem;
import com.elririo.sdk.adwall.model.AwardNotice;
import com.elririo.sdk.adwall.model.CpaTaskInfo;
import com.elririo.sdk.adwall.model.TaskAnswer;
import com.elririo.sdk.adwall.model.TaskDetail;
import com.elririo.sdk.adwall.model.TaskReward;
import com.elririo.sdk.adwall.request.CpaDetailsRequest;
import com.elririo.sdk.adwall.request.CpaRecommendRequest;
import com.elririo.sdk.adwall.request.CpaStartRequest;
import com.elririo.sdk.adwall.request.ResultCallback;
import com.elririo.sdk.adwall.request.SubmitTaskListRequest;
import com.elririo.sdk.adwall.request.SubmitTaskRequest;
import com.elririo.sdk.adwall.request.UploadScreenshotRequest;
import com.elririo.sdk.adwall.request.UseDurationRequest;
import com.elririo.sdk.callback.AdWallCallback;
import com.elririo.sdk.core.helper.UsageHelper;
import com.elririo.sdk.core.http.HttpExecutor;
import com.elririo.sdk.core.http.Request;
import com.elririo.sdk.exception.ApiException;
import com.elririo.sdk.image.CacheManager;
import com.elririo.sdk.task.cpa.UsageStatsHelper;
import com.elririo.sdk.ui.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the task detail screen: the requests of the ad wall server and the sections the answer
 * list shows.
 */
public class CpaAdPresenter {
    private final Application application;
    private final AdWallCallback view;
    private final HttpExecutor executor = new HttpExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first successful detail load; after that, loadDetail shows the refresh indicator
     * instead of the loading dialog.
     */
    private boolean loaded;
    /**
     * Makes showTopRemainTime run at most once per presenter, on the first load that has a
     * timeout.
     */
    private boolean remainTimeShown;
    /**
     * Package of the target app from the last loaded detail; it is null until a load succeeds, and
     * reportInstall passes it to saveOffset.
     */
    private String packageName;
    /**
     * Last recommendation list received; its first ad goes into the award notice after submitAll.
     */
    private List<AdInfo> recommends = new ArrayList<>();

    public CpaAdPresenter(Application application, AdWallCallback view) {
        this.application = application;
        this.view = view;
    }

    /**
     * The first load shows the loading dialog, later ones the refresh indicator.
     */
    public void loadDetail(final String adId) {
        if (loaded) {
            view.showRefreshing();
        } else {
            view.showLoading();
        }
        // A failed load clears the dialog and the refresh state and only shows a toast. loaded
        // stays as it was, so the next attempt still shows the dialog if no load has succeeded
        // yet.
        send(new CpaDetailsRequest(adId, new ResultCallback<ApiResponse<CpaTaskInfo>>() {
            @Override
            public void onSuccess(ApiResponse<CpaTaskInfo> result) {
                loaded = true;
                view.dismissLoadingDialog();
                CpaTaskInfo info = result.getData();
                // Stored before the view updates, so a reportInstall after this load saves the
                // offset for this package.
                packageName = info.getTaskInfo().getPackageName();
                view.showTaskInfo(info);
                List<AnswerSection> sections = buildSections(info);
                view.showAnswers(sections);
                TaskDetail step = info.getTaskDetail();
                // The remaining time comes from the current step's timeout; with no current step,
                // null is passed to the view.
                Long remain = step == null ? null : step.getTimeout();
                view.showRemainTime(remain);
                if (remain != null && !remainTimeShown) {
                    remainTimeShown = true;
                    view.showTopRemainTime();
                }
                view.onRefreshed();
                // Every successful detail load fetches the recommendations again, using the
                // sections just built.
                loadRecommend(adId, sections);
            }

            @Override
            public void onError(Exception ex) {
                view.dismissLoadingDialog();
                view.onRefreshed();
                ToastHelper.showToast(application, ex.getMessage());
            }
        }));
    }

    /**
     * The recommended ads go below the steps, under their own header.
     */
    private void loadRecommend(String adId, final List<AnswerSection> sections) {
        send(new CpaRecommendRequest(adId, new ResultCallback<ApiResponse<List<AdInfo>>>() {
            @Override
            public void onSuccess(ApiResponse<List<AdInfo>> result) {
                recommends = result.getData();
                // An empty list leaves the sections already shown. A non-empty one redraws them,
                // followed by a header section built with no arguments and one section per ad.
                if (!recommends.isEmpty()) {
                    List<AnswerSection> all = new ArrayList<>(sections);
                    all.add(new AnswerSection());
                    for (AdInfo ad : recommends) {
                        all.add(new AnswerSection(ad));
                    }
                    view.showAnswers(all);
                }
            }

            // A failed recommendation request is ignored and leaves recommends unchanged.
            @Override
            public void onError(Exception ex) {
            }
        }));
    }

    /**
     * A header per step; today's step adds its answers: all at once, one section per item, in
     * mode 2, or one section showing a group at a time in mode 1.
     */
    private List<AnswerSection> buildSections(CpaTaskInfo info) {
        List<AnswerSection> sections = new ArrayList<>();
        TaskDetail active = info.getTaskDetail();
        // With no steps the list stays empty, even when there is a current step.
        if (info.getSteps() == null) {
            return sections;
        }
        for (TaskDetail step : info.getSteps()) {
            // The first argument is true for every step except the current one. The check compares
            // references, so only the very object getTaskDetail returns counts as current.
            sections.add(new AnswerSection(step != active, step));
            List<AnswerItem> items = step.getItems();
            // Other steps, steps without items and steps whose status is above 1 get their header
            // only.
            if (step != active || items == null || items.isEmpty() || step.getStatus() > 1) {
                continue;
            }
            // Any mode other than 1, not just 2, takes the per-item path and is passed on as 2.
            if (step.getMode() == 1) {
                sections.add(new AnswerSection(0, 1, items));
            } else {
                for (int i = 0; i < items.size(); i++) {
                    // Items are numbered from 1 only when there are several; a single item gets 0.
                    // Three items give sections numbered 1, 2 and 3; one item gives a single
                    // section numbered 0.
                    sections.add(new AnswerSection(items.size() > 1 ? i + 1 : 0, 2, Collections.singletonList(items.get(i))));
                }
            }
        }
        return sections;
    }

    /**
     * The steps of the floating helper, laid out as the answer list lays them out.
     */
    public List<TaskReward> getRewards(TaskDetail detail) {
        List<TaskReward> rewards = new ArrayList<>();
        List<AnswerItem> items = detail.getItems();
        // The same layout as buildSections uses for one step, but with no step header and no check
        // of the step's status.
        if (items == null || items.isEmpty()) {
            return rewards;
        }
        if (detail.getMode() == 1) {
            rewards.add(new TaskReward(0, 1, items));
        } else {
            for (int i = 0; i < items.size(); i++) {
                rewards.add(new TaskReward(items.size() > 1 ? i + 1 : 0, 2, Collections.singletonList(items.get(i))));
            }
        }
        return rewards;
    }

    /**
     * Claims the task (/start); usage from then on counts as play time.
     */
    public void reportInstall(final String adId, int installType, boolean showFloat) {
        view.showLoading();
        // installType 0 is sent as false in the first flag and any other value as true; whether
        // usage access is granted goes along with the request.
        send(new CpaStartRequest(adId, installType != 0, installType, null,
                UsageStatsHelper.hasUsageStatsAccess(application), new ResultCallback<ApiResponse<AwardNotice>>() {
            @Override
            public void onSuccess(ApiResponse<AwardNotice> result) {
                view.dismissLoadingDialog();
                // The offset is saved only after the server accepts the claim, for the package
                // from the last detail load; without usage access nothing is stored.
                UsageHelper.saveOffset(application, packageName, adId);
                view.onAwardClaimed(result.getData());
            }

            @Override
            public void onError(Exception ex) {
                view.dismissLoadingDialog();
                ToastHelper.showToast(application, ex.getMessage());
            }
        }));
    }

    /**
     * Reports play time (/useDuration); once the server counts the target as reached the detail
     * is loaded again, unless the report itself followed a load.
     */
    public void reportUsedTime(final String adId, String packageName, long usedTime, final boolean immediately) {
        // -1 from getUsedTime means there is no usage access, so nothing is sent.
        if (usedTime < 0) {
            return;
        }
        send(new UseDurationRequest(adId, packageName, usedTime, new ResultCallback<ApiResponse<Boolean>>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> result) {
                // The detail reloads only when the server answers true and immediately is false;
                // any other answer, or a failure, changes nothing.
                if (Boolean.TRUE.equals(result.getData()) && !immediately) {
                    loadDetail(adId);
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        }));
    }

    /**
     * Shows the time left for a claimed task and loads the detail again when it runs out.
     */
    public void reportAwardTime(final String adId, Long seconds) {
        view.showRemainTime(seconds);
        // seconds must not be null, since it is unboxed here. Passing 60 posts the reload 60,000
        // ms later on the main thread, and destroy removes it if it is still pending.
        postDelayed(seconds, TimeUnit.SECONDS, new Runnable() {
            @Override
            public void run() {
                loadDetail(adId);
            }
        });
    }

    /**
     * One answer (/submitTask); a screenshot item's picture is uploaded first and its URL is the
     * answer.
     */
    public void submitAnswer(final String adId, final AnswerItem item, final long usedTime, String answer, final int index) {
        view.showLoading();
        // Only a type 4 item with a picture goes through upload; a type 4 item without one submits
        // the given answer text unchanged.
        if (item.getType() == 4 && item.getScreenshot() != null) {
            upload(adId, item.getScreenshot(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    // The uploaded URL is sent in place of the answer text.
                    submit(adId, item, usedTime, url, index);
                }

                @Override
                public void onError(Exception ex) {
                    fail(ex);
                }
            });
        } else {
            submit(adId, item, usedTime, answer, index);
        }
    }

    private void submit(String adId, final AnswerItem item, long usedTime, String answer, final int index) {
        // The loading dialog shown by submitAnswer stays up until this request, or the upload
        // before it, ends.
        send(new SubmitTaskRequest(adId, item.getId(), item.getGroup(), usedTime, answer, new ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                view.dismissLoadingDialog();
                // index comes back unchanged so the view can update this item's row.
                view.onAnswerChanged(index, item);
            }

            @Override
            public void onError(Exception ex) {
                fail(ex);
            }
        }));
    }

    /**
     * All answers shown at once (/submitTaskList), after uploading their pictures one by one.
     */
    public void submitAll(String adId, long usedTime, List<AwardItem> items) {
        view.showLoading();
        // Starts at item 0 with an empty answer list, which submitFrom fills in order.
        submitFrom(adId, usedTime, items, 0, new ArrayList<TaskAnswer>());
    }

    private void submitFrom(final String adId, final long usedTime, final List<AwardItem> items, final int from,
                            final List<TaskAnswer> answers) {
        // Walks the items in order, one upload at a time. An item without a picture is added
        // unchanged and the walk goes straight on; an item with one waits for its upload callback.
        // For example, A (no picture), B (picture) and C (no picture): A is added, B is uploaded
        // and then added with its URL, C is added, and one list request follows.
        if (from < items.size()) {
            final AwardItem item = items.get(from);
            if (item.getScreenshot() == null) {
                answers.add(item);
                submitFrom(adId, usedTime, items, from + 1, answers);
                return;
            }
            upload(adId, item.getScreenshot(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    // The item is rebuilt with the uploaded URL, keeping its ids, type, hint and
                    // picture file.
                    answers.add(new AwardItem(item.getItemId(), item.getGroupId(), item.getType(), item.getHint(), url, item.getScreenshot()));
                    submitFrom(adId, usedTime, items, from + 1, answers);
                }

                @Override
                public void onError(Exception ex) {
                    // A failed upload stops the walk: no list request is sent, and the answers
                    // gathered so far are dropped.
                    fail(ex);
                }
            });
            // Returns while the upload runs; the walk picks up again in its callback.
            return;
        }
        // Reached once from equals the size; an empty item list comes straight here with no
        // answers.
        send(new SubmitTaskListRequest(adId, usedTime, answers, new ResultCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                view.dismissLoadingDialog();
                AdwallInfo notice = new AdwallInfo();
                notice.setName(result.getData());
                // With no recommendations loaded, the notice carries no ad.
                notice.setItem(recommends.isEmpty() ? null : recommends.get(0));
                view.showAwardNotice(notice);
                // Reloads the detail after the notice so the list reflects the answers just
                // submitted.
                loadDetail(adId);
            }

            @Override
            public void onError(Exception ex) {
                fail(ex);
            }
        }));
    }

    /**
     * Unwraps the server's response so that callers get the URL string alone; errors pass through
     * unchanged.
     */
    private void upload(String adId, File file, final ResultCallback<String> callback) {
        send(new UploadScreenshotRequest(adId, file, new ResultCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                callback.onSuccess(result.getData());
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }));
    }

    /**
     * An answer the server refuses counts as an error of the task; other failures only tell.
     */
    private void fail(Exception ex) {
        view.dismissLoadingDialog();
        if (ex instanceof ApiException) {
            view.onTaskError(ex.getMessage());
        } else {
            ToastHelper.showToast(application, ex.getMessage());
        }
    }

    /**
     * The runnable runs on the main thread after the delay, converted to milliseconds; destroy
     * removes it if it hasn't run yet.
     */
    public void postDelayed(long delay, TimeUnit unit, Runnable runnable) {
        handler.postDelayed(runnable, unit.toMillis(delay));
    }

    /**
     * Call this when the screen goes away. It cancels every handle registered by send and drops
     * pending delayed runs, such as the reload from reportAwardTime.
     */
    public void destroy() {
        executor.cancelAll();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every request is loaded through CacheManager, and its handle is kept in the executor so that
     * destroy can cancel it.
     */
    private void send(Request request) {
        executor.execute(CacheManager.getInstance(application).load(request));
    }
}
