package com.calletro.card.lingqi.app.android.entity;

/**
 * A logout reply that adds nothing to BaseReturn, so only msg is read.
 */
public class LogoutReturn extends BaseReturn {

}
