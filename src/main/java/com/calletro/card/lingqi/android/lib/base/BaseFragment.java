/*
 * Base for fragments hosted by BaseActivity. onCreateView inflates getLayoutRes, then runs
 * initView and initListener. Progress and toast helpers are forwarded to the host activity only
 * while the fragment is attached and not being removed. EventBus registration through
 * registerEvent is undone in onDestroyView, while the optional destroy listener runs in onDestroy.
 */
package com.calletro.card.lingqi.android.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.calletro.card.lingqi.android.lib.utils.MyNetWorkUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;

import net.base.library.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    protected View layoutView;
    public onDestroyListen listen;
    protected Context context;
    protected BaseActivity mActivity;

    public interface onDestroyListen {
        void onDestroy();
    }

    public BaseFragment() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetching the host here also fills mActivity, which showDlg and hideDlg read directly.
        context = getBaseActivity();
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // container itself.
        layoutView = getCreateView(inflater, container);
        // The hooks run after layoutView is set, so they can look up views inside it.
        initView();
        initListener();
        return layoutView;
    }
    private View getCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract int getLayoutRes();

    private boolean getStatus() {
        // True only while attached and not being removed; outside that window the forwarding
        // helpers do nothing.
        return isAdded() && !isRemoving();
    }

    public BaseActivity getBaseActivity() {
        if (mActivity == null) {
            // The cast requires the host to be a BaseActivity, otherwise it throws
            // ClassCastException. A null host is not cached, so the lookup is retried on the next
            // call.
            mActivity = (BaseActivity) getActivity();
        }
        return mActivity;
    }

    public void showNetProgress() {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showNetProgress();
            }
        }
    }

    public void hideNetProgress() {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.hideNetProgress();
            }
        }
    }

    public void showToast(int resId) {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showToast(resId);
            }
        }
    }

    public void showToast(String msg) {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showToast(msg);
            }
        }
    }

    public String getUserAccount() {
        // The stored account is lower-cased before it is returned.
        return SharedPreferenceUtil.getUserAccount().toLowerCase();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view rather than in onDestroy, so events stop once the
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listen != null) {
            listen.onDestroy();
        }
    }

    public void registerEvent() {
        EventBus.getDefault().register(this);
    }

    public String getUserSessionKey() {
        return SharedPreferenceUtil.getUserSessionKey();
    }

    public void showDlg(Dialog dlg) {
        // Relies on mActivity having been cached by an earlier getBaseActivity call, which
        // onCreateView makes.
        if (mActivity.isFinishing()) {
            return;
        }

        if (dlg == null) {
            return;
        }
        if (!dlg.isShowing()) {
            dlg.show();
        }
    }

    public void hideDlg(Dialog dlg) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (dlg == null) {
            return;
        }
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    public void setOnDestoryListen(onDestroyListen listen) {
        if (listen != null) {
            this.listen = listen;
        }
    }

    public boolean checkNetWork() {
        // Logs the calling fragment's class name before checking the network.
        LogUtils.d("checkNetWork:" + this.getClass().getSimpleName());
        if (!MyNetWorkUtils.checkNetWork()) {
            hideNetProgress();
            showToast(R.string.error_network);
            return false;
        }
        return true;
    }
}
