/*
 * Base for the app's activities. onCreate runs a fixed template: no title bar, the subclass
 * content view, registration with AppManager, a portrait lock, then the initId, initView and
 * initListener hooks. onDestroy undoes it by dismissing owned dialogs, unregistering from EventBus
 * and notifying an optional listener. In between it offers shared helpers: a lazily built network
 * progress dialog, toasts, analytics events, status-bar tinting, dialog show/hide guards, and a
 * customer-service bottom sheet whose call button leads into the CALL_PHONE permission flow.
 * Permission results go to XPermissionUtils so that flow's callbacks fire, and dispatchTouchEvent
 * drops rapid repeated presses unless a subclass opts out.
 */
package com.calletro.card.lingqi.android.lib.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andsync.xpermission.XPermissionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.FastClickUtil;
import com.calletro.card.lingqi.android.lib.utils.MyNetWorkUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.Toaster;
import com.calletro.card.lingqi.android.lib.widget.BottomView;
import com.calletro.card.lingqi.android.lib.widget.CustomNetProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.base.library.R;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity at the start of onCreate and null until then.
     */
    protected Context context;
    /**
     * Created on the first showNetProgress call and reused afterwards.
     */
    private CustomNetProgressDialog netPd;
    /**
     * Optional callback run at the very end of onDestroy; it is set through setOnDestoryListen.
     */
    public onDestroyListen listen;
    /**
     * Customer-service sheet, built once on the first showCustomerDialog call.
     */
    private BottomView mCustomerDialog;

    public interface onDestroyListen {
        void onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must come before initContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView();

        // Added here and removed in onDestroy, so the manager's list holds only activities that
        // have not been destroyed.
        AppManager.getAppManager().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The hooks run after the content view is set, so id lookups inside them find the inflated
        // views.
        initId();
        initView();
        initListener();
    }

    /**
     * 初始化布局View
     */
    public abstract void initContentView();

    /**
     * 初始化ID
     */
    protected void initId() {

    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化监听
     */
    public  void initListener() {

    }
    /**
     * 查找View
     *
     * @param id    控件的id
     */
    protected <T extends View> T $(int id) {
        // Unchecked cast to the caller's target type: a wrong type surfaces as a
        // ClassCastException where the result is assigned, and an unknown id gives null.
        return (T) super.findViewById(id);
    }

    /**
     * The default false keeps the fast-click filter in dispatchTouchEvent active; a subclass
     * returns true to let every press through.
     */
    protected boolean isCanFastClick() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Owned dialogs are dismissed first, while the window they belong to is still attached.
        hideBottomView(mCustomerDialog);
        hideNetProgress();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
        // The guard lets activities that never called registerEvent skip unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (listen != null) {
            listen.onDestroy();
        }
    }

    public void registerEvent() {
        // Pairs with the unregister in onDestroy; registering the same instance twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    /**
     * 使用友盟统计
     */
    public void uMengIdEvent(String s, Map<String, Object> map) {
        // Sends event id s with the caller's attributes to the analytics agent, using the activity
        // context.
        MobclickAgent.onEventObject(context, s, map);
    }

    public void uMengIdEvent(String s) {
        // Builds a one-entry attribute map: for s = "pay", the event "pay" is sent with
        // {"click_pay": "android"}.
        Map mp = new HashMap<>();
        mp.put("click_"+s, "android");
        MobclickAgent.onEventObject(context, s, mp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent sees when this screen gains and loses the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // API 19 is the first level with FLAG_TRANSLUCENT_STATUS, and on older devices this does
        // nothing. It must run after the content view is set, because step 3 reads the first child
        // of the content frame.
        if (Build.VERSION.SDK_INT >= 19) {
            //1、开启透明状态栏
            Window window1 = activity.getWindow();
            // With a translucent status bar the window draws underneath it, so a colored view of
            // the same height is laid over that area.
            window1.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //2、在状态栏位置创建与头布局大小相当的status_view 矩形，并设置颜色
            View statusView = createStatusView(activity, statusColor);
            Window window = activity.getWindow();
            ViewGroup decorView1 = (ViewGroup) window.getDecorView();
            // Each call adds one more view to the decor view; no earlier strip is removed or
            // replaced.
            decorView1.addView(statusView);
            //3.设置根布局属性
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // fitsSystemWindows pads the root below the status bar so content is not hidden under
            // the colored strip, and clipToPadding keeps children from drawing into that padding.
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * 生成一个和状态栏大小相同的矩形
     *
     * @return 状态栏矩形条
     */
    private static View createStatusView(Activity activity, int color) {
        //获得状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the system dimen status_bar_height, in pixels.
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        //绘制一个和状态栏一样高的矩形
        View statusView = new View(activity);
        // The strip is full width and exactly the status bar height, filled with the caller's
        // color.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    protected void showToast(String msg) {
        Toaster.showToast(this, msg);
    }

    protected void showToast(int resId) {
        Toaster.showToast(this, resId);
    }

    public void showNetProgress() {
        // The first call builds the dialog: the back button cancels it but touches outside do not.
        // Later calls reuse the same instance.
        if (netPd == null) {
            netPd = new CustomNetProgressDialog(this);
            netPd.setCancelable(true);
            netPd.setCanceledOnTouchOutside(false);
            netPd.show();
        } else {
            // Only the reuse path checks context, which is non-null once onCreate has run.
            if (context == null) {
                return;
            }
            netPd.show();
        }
    }

    public void hideNetProgress() {
        // Does nothing if no progress dialog was ever created, and dismisses only when it is
        // showing.
        if (netPd == null)
            return;

        if (netPd.isShowing()) {
            netPd.dismiss();
        }
    }

    public String getUserSessionKey() {
        return SharedPreferenceUtil.getUserSessionKey();
    }

    public boolean checkNetWork() {
        // With no network the progress dialog is hidden and an error toast is shown before
        // returning false, so callers only need to abort.
        if (!MyNetWorkUtils.checkNetWork()) {
            hideNetProgress();
            showNetworkErr();
            return false;
        }
        return true;
    }

    public void showNetworkErr() {
        showToast(getString(R.string.error_network));
    }

    public void setOnDestoryListen(onDestroyListen listen) {
        // A null argument is ignored, so the current listener cannot be cleared through this
        // method.
        if (listen != null) {
            this.listen = listen;
        }
    }

    public void showSoftInput(final View view) {
        // Waits 200 ms, then shows the keyboard for view on the main thread.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> KeyboardUtils.showSoftInput(view));
    }

    public void setResultAndFinish(int resultCode, Intent data) {
        // The result is set before finish so that it reaches the calling activity.
        setResult(resultCode, data);
        finish();
    }

    /**
     * 判断是否有某项权限
     *
     * @param string_permission 权限
     */
    public boolean hasPermission(String string_permission) {
        // Below API 23 (M) permissions are granted at install, so the answer is true without a
        // runtime check.
        boolean ret = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(string_permission) == PackageManager.PERMISSION_GRANTED;
        return ret;
    }

    /**
     * 点击拨打电话
     */
    protected void onClickCallPhone() {
        // Entry point of the call flow: with the permission it dials at once, otherwise it asks
        // and dials from the grant callback.
        if (hasPermission(Manifest.permission.CALL_PHONE)) {
            /**如果有拨打电话权限，直接拨打电话*/
            callPhone();
        } else {
            /**没有拨打电话权限，申请*/
            getCallPermission();
        }
    }

    /**
     * 申请拨打电话的权限
     */
    protected void getCallPermission() {
        // The request code is routed back through onRequestPermissionsResult to
        // XPermissionUtils.
        XPermissionUtils.requestPermissions(BaseActivity.this, Constant.REQUEST_CALL_PERMISSION, new String[]{Manifest.permission.CALL_PHONE},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        LogUtils.d("拨打电话权限授权成功");
                        // Takes the same dial path as when the permission was already held.
                        callPhone();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        LogUtils.d("拨打电话权限授权失败");
                        // When alwaysDenied is set, the user is sent to this app's system settings
                        // page instead of being prompted.
                        if (alwaysDenied) {
                            new AlertDialog.Builder(context)
                                    .setTitle("电话权限被禁用")
                                    .setMessage("请在设置-应用管理-" + getString(R.string.app_name) + "-权限管理(将电话权限打开)")
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The settings page is picked by the application's package
                                        // name through a package: URI.
                                        intent.setData(Uri.parse("package:" + BaseApplication.getContext().getPackageName()));
                                        startActivity(intent);
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        dialog.cancel();
                                    }).show();
                        } else {
                            // Otherwise the permission is requested again.
                            getCallPermission();
                        }
                    }
                });
    }

    protected void callPhone() {
        // The number is read from the SPUtils key tel_number; when it is empty, nothing happens.
        String number = SPUtils.getInstance().getString("tel_number");
        if (EmptyUtils.isNotEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            // ACTION_CALL needs CALL_PHONE, so the call starts only if the permission is held at
            // this moment.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }

    /**
     * 显示dialog
     */
    public void showDlg(Dialog dlg) {
        // Showing a dialog on a finishing activity would fail, so the call is skipped; a dialog
        // that is already showing is left alone.
        if (isFinishing()) {
            return;
        }

        if (dlg == null) {
            return;
        }
        if (!dlg.isShowing()) {
            dlg.show();
        }
    }

    /**
     * 隐藏Dialog
     */
    public void hideDlg(Dialog dlg) {
        // Null or hidden dialogs are ignored, so callers need no checks of their own.
        if (dlg == null) {
            return;
        }
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what delivers results to the listener passed in getCallPermission.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void hideBottomView(BottomView dialog) {
        // A null sheet is skipped, which matters because onDestroy calls this even when the sheet
        // was never built.
        if (EmptyUtils.isNotEmpty(dialog)) {
            dialog.dismissBottomView();
        }
    }

    /**
     * 联系客服
     */
    public void showCustomerDialog() {
        if (mCustomerDialog == null) {
            // Built only once: the listeners below are attached at this point and reused on later
            // calls.
            mCustomerDialog = new BottomView(context, R.style.loadingDialogStyle, R.layout.dialog_customer);
            mCustomerDialog.setAnimation(R.style.BottomToTopAnim);
            final View view = mCustomerDialog.getView();
            // If the sheet's view already has a parent, all of that parent's children are removed.
            ViewGroup group = (ViewGroup) view.getParent();
            if (EmptyUtils.isNotEmpty(group)) {
                group.removeAllViews();
            }
            // The call button closes the sheet before starting the call flow.
            view.findViewById(R.id.bt_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideBottomView(mCustomerDialog);
                    onClickCallPhone();
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(view1 -> hideBottomView(mCustomerDialog));
        }
        ((TextView) mCustomerDialog.getView().findViewById(R.id.tv_customer_tel)).setText(SPUtils.getInstance().getString("tel_number"));
        // The phone label is refreshed on every call before showing, so it always reflects the
        // number stored at that moment.
        mCustomerDialog.showBottomView(true, 273);
    }

    /**
     * 解决快速重复点击问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try
        {
            // Only ACTION_DOWN is tested. Returning true consumes the press so no view sees it,
            // while later events of the gesture still go through super.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && !isCanFastClick() && FastClickUtil.isFastDoubleClick())
            {
                return true;
            }

            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException raised while dispatching is printed, and the event is
            // reported as not consumed.
            e.printStackTrace();
        }

        return false;
    }
}
