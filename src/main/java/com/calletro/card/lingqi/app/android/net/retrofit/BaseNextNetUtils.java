/*
 * Adds the standard request flow on top of BaseNetUtils: forNet checks connectivity, subscribes to
 * the Retrofit observable and turns each outcome into a toast plus a listener call. A value
 * emitted by the call is passed unchanged to the success listener. Every failure path, including
 * having no network, ends in the failure listener. The ShowError label prefixes generic error
 * toasts, and the class passed to forNet appears only in log tags.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.MyNetWorkUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.ui.LoginActivity;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;

/**
 * retrofit 基类
 */

public class BaseNextNetUtils<T> extends BaseNetUtils {
    private String ShowError = null;
    private String mShowSuccessToast = null;
    /**
     * Read once when the object is built, so later changes to SFGlobal.bIsOpenLog do not affect
     * this instance.
     */
    private boolean logShow = SFGlobal.bIsOpenLog;//日志落地显示

    public BaseNextNetUtils(Object activity) {
        super(activity);
    }

    public void setShowSuccess(String lable) {
        this.mShowSuccessToast = lable;
    }

    public void setShowError(String lable) {
        this.ShowError = lable;
    }

    public <Z> void forNet(Observable observable, final Class<Z> clazz) {
        Class<Z> classz;
        // A null class falls back to NullBean so that the log lines below can still call getName
        // on it.
        if (null == clazz) {
            classz = (Class<Z>) NullBean.class;
        } else {
            classz = clazz;
        }
        // With no network, nothing subscribes to the observable and the failure listener fires
        // straight away.
        if (!MyNetWorkUtils.checkNetWork()) {
            showMsg(BaseApplication.getContext().getString(R.string.network_is_not_available));
            if (errerlisten != null) {
                errerlisten.setFailCallBack();
            }
            return;
        }

        addSubscription(observable, new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                try {
                    if (e instanceof HttpException) {
                        // A server error body that parses into ErrorInfoBean with a non-empty
                        // message takes precedence over the checks below. Its message is toasted,
                        // the failure listener runs once and the method returns.
                        String json = ((HttpException) e).response().errorBody().string();
                        if (EmptyUtils.isNotEmpty(json)) {
                            ErrorInfoBean errorInfoBean = new Gson().fromJson(json, ErrorInfoBean.class);
                            if (EmptyUtils.isNotEmpty(errorInfoBean) && EmptyUtils.isNotEmpty(errorInfoBean.getError()) && EmptyUtils.isNotEmpty(errorInfoBean.getError().getMsg())) {
                                showMsg(errorInfoBean.getError().getMsg());
                                if (errorInfoBean.getError().getCode() == 403) {
                                    SharedPreferenceUtil.setUserSessionKey("");
                                    ActivityUtils.startActivity(LoginActivity.class);
                                }
                                if (errerlisten != null) {
                                    errerlisten.setFailCallBack();
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (e instanceof SocketException || e instanceof java.net.SocketTimeoutException
                        || e instanceof com.google.gson.stream.MalformedJsonException) {
                    showMsg(BaseApplication.getContext().getString(R.string.time_out));
                } else if (e instanceof ClassCastException) {
                    showMsg(BaseApplication.getContext().getString(R.string.exception_data));
                    if (logShow) {
                        LogUtils.w((TAG) + "error :" + classz.getName(), ShowError + (",检查是否有泛型或者bean异常"));
                    }
                } else if (e instanceof JsonSyntaxException) {
                    if (logShow)
                        LogUtils.w((TAG) + "error :" + classz.getName(), ShowError + (",onException:") + e.toString() + (":后台数据类型不一致"));
                    showMsg(BaseApplication.getContext().getString(R.string.error_data));
                } else {
                    if (null != ShowError) {
                        showMsg(ShowError + ":" + BaseApplication.getContext().getString(R.string.error_data));
                    } else {
                        showMsg(BaseApplication.getContext().getString(R.string.error_data));
                    }
                    if (logShow)
                        LogUtils.w((TAG) + "error :" + classz.getName(), ShowError + (",onException:") + e.toString() + (">>"));
                }
                // Each branch that falls through to here calls the failure listener exactly once,
                // after its toast.
                if (errerlisten != null) {
                    errerlisten.setFailCallBack();
                }
            }

            @Override
            public void onNext(T o) {
                // An exception from the success listener is rerouted to onError, so one response
                // can run part of the success handling and then also the failure listener.
                try {
                    if (listen != null) {
                        listen.setSuccessCallBack(o);
                    }
                } catch (Exception ex) {
                    onError(ex);
                    ex.printStackTrace();
                }
            }
        });
    }

}
