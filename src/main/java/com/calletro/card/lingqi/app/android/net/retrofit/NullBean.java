package com.calletro.card.lingqi.app.android.net.retrofit;

/**
 * 未指定返回类型时使用的空 bean
 */

public class NullBean {
}
