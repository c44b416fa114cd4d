/*
 * Holds the per-screen networking state: a lazily built Retrofit ApiService, a composite of RxJava
 * subscriptions, the current request-body builder and the success and failure listeners. The
 * constructor hooks the owning BaseActivity or BaseFragment so that its destroy callback runs
 * onNetDestroy, which cancels pending calls and drops every reference. Requests go through
 * addSubscription, which runs the call on the IO scheduler and delivers results on the Android
 * main thread. Subclasses decide what the subscriber does with each outcome.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.MyNetWorkUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.rx.ApiService;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 写接口的公共类
 */

public class BaseNetUtils {
    private CompositeSubscription mCompositeSubscription;
    protected Context mContext;
    protected Object mBaseView;
    private ApiService mMainApi;
    private MJsonUtils mjson = null;
    protected Integer code = null;
    protected String msg = null;
    protected String TAG = "znet";
    public onNetListen listen;
    public onErrorListen errerlisten;

    /**
     * When false, showMsg shows no toast at all, including the network error from showNetworkErr.
     */
    public boolean showMsg = true;//是否显示前台提示

    public BaseNetUtils(Object base) {
        mBaseView = base;
        init();
    }

    public void setMjson(MJsonUtils mjson) {
        this.mjson = mjson;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
    }

    public interface onNetListen<Z> {
        void setSuccessCallBack(Object data);
    }

    public interface onErrorListen<Z> {
        void setFailCallBack();
    }

    /**
     * Created on first use and then reused for the life of this object; releaseAll does not clear
     * it.
     */
    public ApiService getMainApi() {
        if (null == mMainApi) {
            mMainApi = MLDService.createRetrofitService(ApiService.class, SFGlobal.BASE_URL);
        }
        return mMainApi;
    }

    /**
     * Any other owner type leaves mContext null and registers no destroy hook, so calls are then
     * cancelled only by calling onUnsubscribe directly.
     */
    private void init() {
        if (mBaseView instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) mBaseView;
            base.setOnDestoryListen(() -> onNetDestroy());
            this.mContext = base;
        } else if (mBaseView instanceof BaseFragment) {
            BaseFragment base = (BaseFragment) mBaseView;
            base.setOnDestoryListen(() -> onNetDestroy());
            this.mContext = base.getContext();
        }
    }


    public void addSubscription(Observable observable, Subscriber subscriber) {
        // Whatever RxUtils returns is stored back into the field on every call, so that composite
        // is the one onUnsubscribe later cancels.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    //返回网络是否连接
    public boolean checkNetWork() {
        if (!MyNetWorkUtils.checkNetWork()) {
            showNetworkErr();
            return false;
        }
        return true;
    }

    public void showNetworkErr() {
        showMsg(BaseApplication.getContext().getString(R.string.error_network));
    }


    public void showMsg(String t) {
        if (EmptyUtils.isNotEmpty(t) && showMsg) ToastUtils.showShort(t);
    }

    public void onUnsubscribe() {
        // The call is skipped when nothing was ever added. After unsubscribe, an RxJava
        // CompositeSubscription cancels anything added to it at once, which is why addSubscription
        // goes through RxUtils first.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Activity/Fragment的销毁回调
     */
    public void onNetDestroy() {
        // Cancelling the calls stops further onNext and onError delivery. releaseAll then nulls
        // the listeners and the context, so this object keeps no reference to the destroyed
        // screen.
        releaseMJson();
        onUnsubscribe();
        releaseAll();
    }

    /**
     * Returns a fresh builder on every call and does not record it, unlike getNetJson, so
     * onNetDestroy will not release it.
     */
    public MJsonUtils getMJson() {
        return new MJsonUtils();
    }

    /**
     * Reuses one builder until releaseMJson clears it, so values set by earlier requests stay in
     * the body unless they are overwritten.
     */
    public MJsonUtils getNetJson() {
        if (null == mjson) {
            mjson = new MJsonUtils();
        }
        return mjson;
    }


    public void releaseMJson() {
        if (mjson != null) {
            mjson.releaseMJson();
        }
        mjson = null;
    }

    //释放所有
    private void releaseAll() {
        code = null;
        msg = null;
        listen = null;
        errerlisten = null;
        mContext = null;
        mBaseView = null;
    }

    /**
     * A null argument is ignored, so a listener can only be cleared by releaseAll during
     * onNetDestroy.
     */
    public void setOnNetListen(onNetListen listen) {
        if (listen != null) {
            this.listen = listen;
        }
    }

    public void setOnErrorListen(onErrorListen listen) {
        if (listen != null) {
            this.errerlisten = listen;
        }
    }
}
