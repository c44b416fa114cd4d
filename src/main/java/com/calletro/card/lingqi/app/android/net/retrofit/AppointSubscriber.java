/*
 * Base RxJava subscriber whose completion and value callbacks do nothing, so subclasses override
 * only what they need. Errors get a shared treatment: a server error body that carries a message
 * is shown as a short toast, and an error code of 403 sends the user back to login.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.ui.LoginActivity;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * retrofit 订阅基类
 */

public class AppointSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof HttpException) {
                // Reading or parsing the body can throw, and the catch below then only prints the
                // stack trace. Any error that is not an HttpException with a parsable message
                // shows no toast at all.
                String json = ((HttpException) e).response().errorBody().string();
                if (EmptyUtils.isNotEmpty(json)) {
                    ErrorInfoBean errorInfoBean = new Gson().fromJson(json, ErrorInfoBean.class);
                    if (EmptyUtils.isNotEmpty(errorInfoBean) && EmptyUtils.isNotEmpty(errorInfoBean.getError()) && EmptyUtils.isNotEmpty(errorInfoBean.getError().getMsg())) {
                        showMsg(errorInfoBean.getError().getMsg());
                        // The stored session key is overwritten with an empty string before
                        // LoginActivity is started.
                        if (errorInfoBean.getError().getCode() == 403) {
                            SharedPreferenceUtil.setUserSessionKey("");
                            ActivityUtils.startActivity(LoginActivity.class);
                        }
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNext(T t) {

    }

    public void showMsg(String t) {
        if (EmptyUtils.isNotEmpty(t)) ToastUtils.showShort(t);
    }
}
