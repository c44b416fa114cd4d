/*
 * Two public flags, both false by default, marking where card binding started.
 */
package com.calletro.card.lingqi.app.android.event;

public class EventLogin {
    //判断是从开户页面提交的绑卡，若是，则绑卡完成后直接跳转至主页
    public boolean isOpenAccount = false;
    //判断是从申请借款页面提交的绑卡，若是，则绑卡完成后直接跳转至主页（申请借款页面）
    public boolean isApply = false;
}
