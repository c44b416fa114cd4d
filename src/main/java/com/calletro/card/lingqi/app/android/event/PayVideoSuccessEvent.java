package com.calletro.card.lingqi.app.android.event;

/**
 * 激励广告观看成功的事件
 */
public class PayVideoSuccessEvent {
}
