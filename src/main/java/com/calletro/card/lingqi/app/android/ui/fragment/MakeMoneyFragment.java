/*
 * Shows a horizontal row of sign-in days and a vertical task list, both bound in initView, which
 * then calls initData. initData creates each request helper on first use, sets its result listener
 * once, and fires the sign-in info and task list requests. A sign-in or a finished reward video
 * calls its own helper and then initData again, so the screen reloads from the server after every
 * action. A tapped task is routed by its type to the trial list screen, a reward video, or a web
 * page from linkParam.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.SignAdapter;
import com.calletro.card.lingqi.app.android.adapter.SignMissionAdapter;
import com.calletro.card.lingqi.app.android.biz.tryplay.TryPlayProductListActivity;
import com.calletro.card.lingqi.app.android.entity.SignInfoBean;
import com.calletro.card.lingqi.app.android.entity.SignResultBean;
import com.calletro.card.lingqi.app.android.event.TaskConfBean;
import com.calletro.card.lingqi.app.android.net.GetProjectFinishGoldUtils;
import com.calletro.card.lingqi.app.android.net.GetSignInfoUtils;
import com.calletro.card.lingqi.app.android.net.GetTaskConfListUtils;
import com.calletro.card.lingqi.app.android.net.SignInUtils;
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity;
import com.calletro.card.lingqi.app.android.utils.TTAdManagerHolder;

/**
 * 天天赚钱: the daily sign-in (confList, signIn) and the task list (taskConf/list); a watched reward
 * video or another finished task is reported through kanDianTaskUserRecord/add.
 */
public class MakeMoneyFragment extends BaseFragment {

    private TextView mTvSignDays;
    private TextView mTvSignIn;
    private SignAdapter mSignAdapter;
    private SignMissionAdapter mMissionAdapter;
    /**
     * Each helper is created on first use and then reused, so its listener is set only once.
     */
    private GetSignInfoUtils mSignInfoUtils;
    private SignInUtils mSignInUtils;
    private GetTaskConfListUtils mTaskConfListUtils;
    private GetProjectFinishGoldUtils mFinishGoldUtils;

    @Override
    public void initView() {
        mTvSignDays = (TextView) layoutView.findViewById(R.id.tv_sign_days);
        mTvSignIn = (TextView) layoutView.findViewById(R.id.tv_sign_in);
        RecyclerView rvSign = (RecyclerView) layoutView.findViewById(R.id.rv_sign);
        // Horizontal, so the sign-in days scroll sideways.
        rvSign.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSignAdapter = new SignAdapter();
        mSignAdapter.bindToRecyclerView(rvSign);
        RecyclerView rvMission = (RecyclerView) layoutView.findViewById(R.id.rv_mission);
        rvMission.setLayoutManager(new LinearLayoutManager(context));
        mMissionAdapter = new SignMissionAdapter();
        mMissionAdapter.bindToRecyclerView(rvMission);
        // Runs after both adapters exist, since the listeners set in initData write into them.
        initData();
    }

    @Override
    public void initListener() {
        // A disabled view performs no click, so once the button is disabled a tap does not send
        // another sign-in.
        mTvSignIn.setOnClickListener(v -> signIn());
        // Passes the tapped task to doMission.
        mMissionAdapter.setOnItemClickListener((adapter, view, position) -> doMission(mMissionAdapter.getItem(position)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_make_money;
    }

    /**
     * Reloads the sign-in state and the tasks; does nothing before the view exists.
     */
    public void initData() {
        // layoutView is null before initView, so an outside call at that point does nothing.
        if (layoutView == null) {
            return;
        }
        // Created once; later calls only repeat the request.
        if (mSignInfoUtils == null) {
            mSignInfoUtils = new GetSignInfoUtils(this);
            mSignInfoUtils.setOnNetListen(data -> {
                SignInfoBean bean = (SignInfoBean) data;
                // A null or empty reply leaves the current texts and rows as they are.
                if (EmptyUtils.isEmpty(bean)) {
                    return;
                }
                SignInfoBean.CheckSignedDTOBean checked = bean.getCheckSignedDTO();
                // A missing check object counts as not signed with 0 days; for example, days 3 and
                // result false give "已连续签到3天" and an enabled "立即签到" button.
                boolean signed = checked != null && checked.isResult();
                int days = checked != null ? checked.getDays() : 0;
                mTvSignDays.setText("已连续签到" + days + "天");
                mTvSignIn.setText(signed ? "今日已签到" : "立即签到");
                // Disabled once signed, until a later reload reports the day as not signed.
                mTvSignIn.setEnabled(!signed);
                // Set before setNewData, which redraws the rows, so they are drawn with the new
                // day count.
                mSignAdapter.setCurrentDay(days);
                mSignAdapter.setNewData(bean.getConfList());
            });
        }
        mSignInfoUtils.getSignInfo();
        if (mTaskConfListUtils == null) {
            mTaskConfListUtils = new GetTaskConfListUtils(this);
            mTaskConfListUtils.setOnNetListen(data -> {
                TaskConfBean bean = (TaskConfBean) data;
                // A null or empty reply keeps the current task list.
                if (EmptyUtils.isNotEmpty(bean)) {
                    mMissionAdapter.setNewData(bean.getTaskConfList());
                }
            });
        }
        mTaskConfListUtils.getTaskConfList();
    }

    private void signIn() {
        if (mSignInUtils == null) {
            mSignInUtils = new SignInUtils(this);
            mSignInUtils.setOnNetListen(data -> {
                SignResultBean result = (SignResultBean) data;
                if (EmptyUtils.isNotEmpty(result)) {
                    showToast(result.getMsg());
                }
                // Reloads even when the result is empty, so the button and rows follow the
                // server's state.
                initData();
            });
        }
        mSignInUtils.signIn();
    }

    private void doMission(TaskConfBean.TaskConfListBean mission) {
        switch (mission.getTaskType()) {
            case TaskConfBean.MISSION_TYPE_TRIAL:
                startActivity(new Intent(context, TryPlayProductListActivity.class));
                break;
            // Only this type shows an ad; any unlisted type falls through to the web page branch.
            case TaskConfBean.MISSION_TYPE_REWARD_VIDEO_SECOND:
                showRewardVideo(mission.getTaskType());
                break;
            default:
                // A task with no linkParam does nothing when tapped.
                if (EmptyUtils.isNotEmpty(mission.getLinkParam())) {
                    Intent intent = new Intent(context, ThemeWebViewActivity.class);
                    // The URL goes under the extra key WEB_VIEW_URL, which ThemeWebViewActivity
                    // must read by the same name.
                    intent.putExtra("WEB_VIEW_URL", mission.getLinkParam());
                    startActivity(intent);
                }
                break;
        }
    }

    private void showRewardVideo(int missionType) {
        // The slot uses Constant.TOUTIAO_MISSION_AD and allows deep links.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Constant.TOUTIAO_MISSION_AD).setSupportDeepLink(true).build();
        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure only shows a toast, and the task is not reported.
                showToast("暂无视频，请稍后再试");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Closing or skipping does nothing, so only a video played to the end reports
                    // the task.
                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                        // Reports the task with the same type that opened the video.
                        finishMission(missionType);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shown as soon as it loads, on the activity that hosts this fragment.
                ad.showRewardVideoAd(getActivity());
            }
        });
    }

    private void finishMission(int missionType) {
        if (mFinishGoldUtils == null) {
            mFinishGoldUtils = new GetProjectFinishGoldUtils(this);
            // Any reply, whatever its content, reloads the sign-in and task data.
            mFinishGoldUtils.setOnNetListen(data -> initData());
        }
        // The task type is sent as the request's task identifier.
        mFinishGoldUtils.getProjectFinishGold(missionType);
    }

    /**
     * MainTabActivity offers each key here first; this tab consumes none.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
