/*
 * Shows the maker home screen. It loads the user's maker profile over the network and fills header
 * text views and a two-page pager of reward and friend fragments. It offers three invite paths: a
 * bottom share sheet that posts a link to WeChat, a poster dialog that draws itself to a bitmap
 * and shares it as an image, and a dialog that copies promotional text to the clipboard. initId
 * looks up the views and must run before initView, because initView uses mRlGoldHint and
 * mViewPager. Network data lands in mMakerInfoBean and mDtoBean; the poster, copy dialog and VIP
 * link do nothing, or show a toast, until that data arrives, and each dialog is built once and
 * reused.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.widget.BottomView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.PagerAdapter;
import com.calletro.card.lingqi.app.android.entity.MyMakerInfoBean;
import com.calletro.card.lingqi.app.android.entity.ShareInfoBean;
import com.calletro.card.lingqi.app.android.net.GetMyMakerInfoUtils;
import com.calletro.card.lingqi.app.android.ui.maker.MakerFriendListFragment;
import com.calletro.card.lingqi.app.android.ui.maker.MakerRewardFragment;
import com.calletro.card.lingqi.app.android.utils.MyCodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创客模式-创客首页
 */
public class JoinMakerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root of the poster layout; assigned only when the poster dialog is first built, then read by
     * doPostWxShare to size and draw the snapshot.
     */
    private View mRlPost;
    /**
     * Poster snapshot created on the first poster share and reused for every later share, to
     * either WeChat target.
     */
    private Bitmap mBitmap;
    private BottomView mShareDialog;
    private Dialog mPostDialog;
    private Dialog mCopyDialog;
    private TextView mTvCopyContent;
    /**
     * Tab labels handed to PagerAdapter; their order must match the fragment list built in
     * initView (reward first, friends second), which is also the index order selectTab uses.
     */
    private String[] titles = {"创客", "好友"};
    private View mRlGoldHint;
    private TextView mTvIncrease;
    private TextView mTvName;
    private TextView mTvMemberLevel;
    private TextView mTvMakerLevel;
    private TextView mTvPrenticeNum;
    private TextView mTvToadyGoldNum;
    private TextView mTvTotalGoldNum;
    private TextView mTvInviteNum;
    private TextView mTvUpdateLevel;
    private View mLlReward;
    private ImageView mIvReward;
    private TextView mTvReward;
    private View mLlFriend;
    private ImageView mIvFriend;
    private TextView mTvFriend;
    private ViewPager mViewPager;
    private GetMyMakerInfoUtils mMakerInfoUtils;
    /**
     * Latest response from GetMyMakerInfoUtils; stays null until the first successful callback,
     * which is why the VIP link and copy dialog check it first.
     */
    private MyMakerInfoBean mMakerInfoBean;
    /**
     * Maker details from that response; set only when both the response and its DTO are non-empty,
     * and required by showInvitePost.
     */
    private MyMakerInfoBean.MyChuangkeDTOBean mDtoBean;
    private MakerRewardFragment mRewardFragment;
    private MakerFriendListFragment mFriendListFragment;
    private ImageView mIvPostClose;
    private View mLlInvite;
    /**
     * Invite link config passed in by the caller under the "extra_bean" key; if absent, the bottom
     * share sheet closes without sharing.
     */
    private ShareInfoBean.InviteConfBean mShareInfoBean;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_join_maker);
    }

    @Override
    public void initView() {
        mShareInfoBean = (ShareInfoBean.InviteConfBean) getIntent().getSerializableExtra("extra_bean");
        // VIP status is read once at creation; VIP users never see the coin-boost hint, and others
        // can dismiss it with iv_close.
        mRlGoldHint.setVisibility(Constant.IS_VIP? View.GONE:View.VISIBLE);
        //设置viewPager
        List<BaseFragment> list = new ArrayList<>();
        // Fragment order fixes page indexes: page 0 is rewards and page 1 is friends, which titles
        // and selectTab rely on. The reward fragment is kept in a field so the info callback can
        // pass it the rule picture.
        mRewardFragment = new MakerRewardFragment();
        list.add(mRewardFragment);
        mFriendListFragment = new MakerFriendListFragment();
        list.add(mFriendListFragment);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), list, titles);
        mViewPager.setAdapter(adapter);
        // Starts the load that fills the header; the pager and fragments already exist, so the
        // callback can reach mRewardFragment.
        getMakerInfo();
    }

    /**
     * 获取创客信息
     */
    public void getMakerInfo() {
        // The progress indicator is hidden only in the success or error callback, so each request
        // must end in one of them.
        showNetProgress();
        // Listeners are registered only on the first call; any later call reuses the same utility
        // and callbacks and just fires a new request.
        if (mMakerInfoUtils == null) {
            mMakerInfoUtils = new GetMyMakerInfoUtils(this);
            mMakerInfoUtils.setOnNetListen(obj -> {
                hideNetProgress();
                mMakerInfoBean = (MyMakerInfoBean) obj;
                // Both checks guard the DTO reads below; if either is empty, the progress is
                // hidden but the header keeps its layout defaults.
                if (EmptyUtils.isNotEmpty(mMakerInfoBean) && EmptyUtils.isNotEmpty(mMakerInfoBean.getMyChuangkeDTO())) {
                    mDtoBean = mMakerInfoBean.getMyChuangkeDTO();
                    mTvName.setText(mDtoBean.getName());
                    // The membership label comes from the global VIP flag, not from the response.
                    mTvMemberLevel.setText(Constant.IS_VIP ? "VIP会员" : "普通会员");
                    mTvMakerLevel.setText(mDtoBean.getMakerLevelStr());
                    // Example: an invite count of 3 shows as "3人".
                    mTvPrenticeNum.setText(mDtoBean.getInviteNum() + "人");
                    mTvToadyGoldNum.setText(String.valueOf(mDtoBean.getTodaySharedAmount()));
                    mTvTotalGoldNum.setText(String.valueOf(mDtoBean.getTotalSharedAmount()));
                    mTvInviteNum.setText(mDtoBean.getUpgradeInviteNum() + "人");
                    mTvUpdateLevel.setText("晋升" + mDtoBean.getUpgradeSharedLevelName());
                    mTvIncrease.setText(mMakerInfoBean.getVipAddRatio());
                    // The fragment is created in initView before this request starts, so this
                    // check only matters if that order changes.
                    if (EmptyUtils.isNotEmpty(mRewardFragment)) {
                        mRewardFragment.setRewardPic(mDtoBean.getChuangKeRulePic());
                    }
                    //当前创客无需邀请好友
                    if (mDtoBean.getUpgradeInviteNum() == 0) {
                        // A count of 0 hides the invite row with INVISIBLE, which keeps its space
                        // in the layout; nothing in this class shows it again.
                        mLlInvite.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mMakerInfoUtils.setOnErrorListen(() -> hideNetProgress());
        }
        mMakerInfoUtils.getMyMakerInfo();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the layout buttons wired in initId and the buttons inside the poster
        // and copy dialogs. The bottom share sheet uses its own lambdas, so the two WeChat cases
        // here come only from the poster dialog.
        switch (v.getId()) {
            case R.id.rl_gold_hint://提高金币点击
                // Opens the VIP sign-up page in the in-app web view only once the info response
                // has a link; before that, taps do nothing.
                if (EmptyUtils.isNotEmpty(mMakerInfoBean) && EmptyUtils.isNotEmpty(mMakerInfoBean.getVipRegLink())) {
                    Intent intent = new Intent(this, ThemeWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", mMakerInfoBean.getVipRegLink());
                    this.startActivity(intent);
                }
                break;
            case R.id.iv_close://关闭提高金币提示
                mRlGoldHint.setVisibility(View.GONE);
                break;
            case R.id.ll_maker_reward://创客奖励
                selectTab(0);
                break;
            case R.id.ll_friend_list://好友列表
                selectTab(1);
                break;
            case R.id.tv_invite://邀请
                doBottomShare();
                break;
            case R.id.tv_get_poster://获取海报
                showInvitePost();
                break;
            case R.id.tv_copy_link://复制链接
                showCopyLinkDialog();
                break;
            case R.id.tv_dialog_copy://复制按钮
                shareCopyLink();
                break;
            case R.id.iv_post_close://邀请海报关闭
                hideDlg(mPostDialog);
                break;
            case R.id.iv_close_copy_dialog://复制链接关闭
                hideDlg(mCopyDialog);
                break;
            case R.id.ll_share_weixin://分享海报到微信
                doPostWxShare(Wechat.NAME);
                break;
            case R.id.ll_share_circle://分享海报到朋友圈
                doPostWxShare(WechatMoments.NAME);
                break;
            case R.id.iv_close_page://退出当前界面
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下方向上弹出分享框
     */
    public void doBottomShare() {
        // Built once; later taps only show the existing sheet again.
        if (mShareDialog == null) {
            mShareDialog = new BottomView(context, R.style.loadingDialogStyle, R.layout.dialog_share_invite_friend);
            mShareDialog.setAnimation(R.style.BottomToTopAnim);
            View inflate = mShareDialog.getView();
            ViewGroup viewGroup = (ViewGroup) inflate.getParent();
            if (EmptyUtils.isNotEmpty(viewGroup)) {
                viewGroup.removeAllViews();
            }

            // These lambdas handle the sheet instead of onClick, so its WeChat buttons share the
            // invite link rather than the poster.
            inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> hideShareDialog());
            inflate.findViewById(R.id.ll_share_weixin).setOnClickListener(v -> doNowWxShare(Wechat.NAME));
            inflate.findViewById(R.id.ll_share_circle).setOnClickListener(v -> doNowWxShare(WechatMoments.NAME));
        }
        mShareDialog.showBottomView(true, 217);
    }

    /**
     * 分享给微信
     */
    private void doNowWxShare(String wxPlatformName) {
        // The sheet closes first, even when no invite config was passed in and nothing is shared.
        hideShareDialog();
        if (EmptyUtils.isNotEmpty(mShareInfoBean)) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(mShareInfoBean.getInviteTitle());
            shareParams.setText(mShareInfoBean.getInviteDes());
            shareParams.setShareType(4);
            shareParams.setUrl(mShareInfoBean.getInviteLink());
            // The launcher icon is decoded again on each share to serve as the link thumbnail.
            shareParams.setImageData(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            // wxPlatformName picks the target: Wechat.NAME for a chat, WechatMoments.NAME for the
            // moments feed.
            Platform platform = ShareSDK.getPlatform(wxPlatformName);
            platform.share(shareParams);
        }
    }

    /**
     * 分享到微信-海报
     */
    private void doPostWxShare(String wxPlatformName) {
        // Only reachable from the poster dialog, so mRlPost exists. It must already be laid out,
        // since createBitmap throws on a zero width or height.
        if (mBitmap == null) {
            // The close icon is hidden while drawing so it stays out of the image, then restored
            // right after.
            mIvPostClose.setVisibility(View.INVISIBLE);
            mBitmap = Bitmap.createBitmap(mRlPost.getWidth(), mRlPost.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            // Shifting by the negative scroll offset draws the visible part of the view at the
            // bitmap's origin.
            canvas.translate(-mRlPost.getScrollX(), -mRlPost.getScrollY());
            mRlPost.draw(canvas);
            mIvPostClose.setVisibility(View.VISIBLE);
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Title and text are cleared so only the image is sent.
        shareParams.setTitle(null);
        shareParams.setText(null);
        shareParams.setImageData(mBitmap);
        shareParams.setShareType(2);
        Platform platform = ShareSDK.getPlatform(wxPlatformName);
        platform.share(shareParams);
    }

    /**
     * pos 0 highlights the reward tab and pos 1 the friend tab. Each tab's background, icon and
     * label colour switch together, then the pager moves to the same index, which must match the
     * fragment order in initView.
     */
    public void selectTab(int pos) {
        mLlReward.setBackgroundColor(pos == 0 ?
                ContextCompat.getColor(this, R.color.color_ffbb63) : ContextCompat.getColor(this, R.color.color_ededed));
        mLlFriend.setBackgroundColor(pos == 1 ?
                ContextCompat.getColor(this, R.color.color_ffbb63) : ContextCompat.getColor(this, R.color.color_ededed));
        mIvReward.setImageResource(pos == 0 ? R.drawable.ic_maker_reward_selected : R.drawable.ic_maker_reward_normal);
        mIvFriend.setImageResource(pos == 1 ? R.drawable.ic_maker_friend_selected : R.drawable.ic_maker_friend_normal);
        mTvReward.setTextColor(pos == 0 ? ContextCompat.getColor(this, R.color.color_a35b00) : ContextCompat.getColor(this, R.color.color_737373));
        mTvFriend.setTextColor(pos == 1 ? ContextCompat.getColor(this, R.color.color_a35b00) : ContextCompat.getColor(this, R.color.color_737373));
        mViewPager.setCurrentItem(pos);
    }

    //显示分享海报
    public void showInvitePost() {
        // Returns quietly until maker info has loaded, because the poster shows the name, coin
        // total and invite link from mDtoBean.
        if (EmptyUtils.isEmpty(mDtoBean)) return;
        // The poster is filled once with the data present at that moment; reopening shows the same
        // content.
        if (mPostDialog == null) {
            mPostDialog = new Dialog(this, R.style.loadingDialogStyle);
            View inflate = View.inflate(this, R.layout.dialog_invite_post, null);
            mPostDialog.setContentView(inflate);
            WindowManager.LayoutParams lp = mPostDialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPostDialog.getWindow().setAttributes(lp);
            mRlPost = inflate.findViewById(R.id.rl_post_root);
            View rlInfo = inflate.findViewById(R.id.rl_info);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlPost.getLayoutParams();
            // The poster is sized from the screen width, with each cast truncating. On a 1080px
            // screen the width is 680, the height is 680 × 1.52 = 1033, and the info area is 1033
            // × 0.27 = 278.
            int width = (int) (ScreenUtils.getScreenWidth() * 0.63f);
            layoutParams.width = width;
            layoutParams.height = (int) (width * 1.52f);
            mRlPost.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams infoParams = rlInfo.getLayoutParams();
            infoParams.height = (int) (layoutParams.height * 0.27f);
            rlInfo.setLayoutParams(infoParams);
            // The poster's share buttons use this activity as listener, so they go through onClick
            // to doPostWxShare.
            inflate.findViewById(R.id.ll_share_weixin).setOnClickListener(this);
            inflate.findViewById(R.id.ll_share_circle).setOnClickListener(this);
            mIvPostClose = inflate.findViewById(R.id.iv_post_close);
            mIvPostClose.setOnClickListener(this);

            TextView tvName = inflate.findViewById(R.id.tv_post_name);
            TextView tvGoldNum = inflate.findViewById(R.id.tv_post_gold);
            ImageView ivCode = inflate.findViewById(R.id.iv_code);

            tvName.setText("我是" + mDtoBean.getName());
            String str = "我已得到" + mDtoBean.getTotalMoneyAmount() + "个金币";
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
            // The first four characters, "我已得到", get the dark colour; the coin count and its unit,
            // from index 4 to the end, get red. Example: a total of 120 gives a 10-character
            // string, red from 4 to 10.
            spannableStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_222222)), 0, 4, 33);
            spannableStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_red)), 4, str.length(), 33);
            tvGoldNum.setText(spannableStr);
            // QR code of the invite link, 64dp square, shown on the poster and therefore in the
            // shared snapshot.
            Bitmap bitmap = MyCodeUtils.createImage(mDtoBean.getInviteLink(), SizeUtils.dp2px(64.0f), SizeUtils.dp2px(64.0f), null);
            ivCode.setImageBitmap(bitmap);
        }
        showDlg(mPostDialog);
    }

    /**
     * 复制链接
     */
    public void showCopyLinkDialog() {
        // Needs loaded info with non-empty promotional text; otherwise it only shows a toast.
        if (EmptyUtils.isNotEmpty(mMakerInfoBean) && EmptyUtils.isNotEmpty(mMakerInfoBean.getTuiguangyu())) {
            if (mCopyDialog == null) {
                mCopyDialog = new Dialog(this, R.style.loadingDialogStyle);
                View inflate = View.inflate(this, R.layout.dialog_copy_link, null);
                mTvCopyContent = inflate.findViewById(R.id.tv_copy_content);
                inflate.findViewById(R.id.tv_dialog_copy).setOnClickListener(this);
                inflate.findViewById(R.id.iv_close_copy_dialog).setOnClickListener(this);
                mCopyDialog.setContentView(inflate);
                // The text is set once at creation; later opens show the same text.
                mTvCopyContent.setText(mMakerInfoBean.getTuiguangyu());
            }
            showDlg(mCopyDialog);
        } else {
            showToast("暂无推广语");
        }
    }

    //保存链接到剪贴板
    private void shareCopyLink() {
        // Closes the dialog first; the copied text comes from the dialog's text view, not from
        // mMakerInfoBean.
        hideDlg(mCopyDialog);
        // mTvCopyContent exists only after showCopyLinkDialog has built the dialog, which is the
        // only route to the copy button.
        if (EmptyUtils.isNotEmpty(mTvCopyContent)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Whitespace at both ends is trimmed before the text goes to the clipboard.
            cm.setText(mTvCopyContent.getText().toString().trim());
            showToast("已复制到剪贴板");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs and the share sheet so none is left open on a finished activity.
        hideDlg(mPostDialog);
        hideDlg(mCopyDialog);
        hideShareDialog();
    }

    /**
     * 隐藏分享框
     */
    private void hideShareDialog() {
        // Null until doBottomShare first runs; the check lets onDestroy call this when the sheet
        // was never opened.
        if (EmptyUtils.isNotEmpty(mShareDialog)) {
            mShareDialog.dismissBottomView();
        }
    }

    @Override
    protected void initId() {
        // Every view found here is used by initView or the info callback, so this lookup must come
        // first.
        mRlGoldHint = findViewById(R.id.rl_gold_hint);
        mTvIncrease = findViewById(R.id.tv_increase);
        mTvName = findViewById(R.id.tv_name);
        mTvMemberLevel = findViewById(R.id.tv_member_level);
        mTvMakerLevel = findViewById(R.id.tv_maker_level);
        mTvPrenticeNum = findViewById(R.id.tv_prentice_number);
        mTvToadyGoldNum = findViewById(R.id.tv_today_gold_num);
        mTvTotalGoldNum = findViewById(R.id.tv_total_gold_num);
        mTvInviteNum = findViewById(R.id.tv_invite_number);
        mTvUpdateLevel = findViewById(R.id.tv_update_level);
        mLlReward = findViewById(R.id.ll_maker_reward);
        mIvReward = findViewById(R.id.iv_maker_reward);
        mTvReward = findViewById(R.id.tv_maker_reward);
        mLlFriend = findViewById(R.id.ll_friend_list);
        mIvFriend = findViewById(R.id.iv_friend_list);
        mTvFriend = findViewById(R.id.tv_friend_list);
        mViewPager = findViewById(R.id.maker_viewPager);
        mLlInvite = findViewById(R.id.ll_invite);

        // The tab rows and header buttons all go to onClick; dialog buttons are wired when each
        // dialog is built.
        mLlReward.setOnClickListener(this);
        mLlFriend.setOnClickListener(this);
        mRlGoldHint.setOnClickListener(this);
        findViewById(R.id.iv_close_page).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        findViewById(R.id.tv_get_poster).setOnClickListener(this);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
    }
}
