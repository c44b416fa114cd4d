/*
 * Event object carrying one mutable flag, isLogout, defaulting to false.
 */
package com.calletro.card.lingqi.android.lib.event;

/**
 * 退出登录eventbus
 */
public class EventLogout {
    public boolean isLogout;
}
