/*
 * Adds nothing to BaseReturn; the sign-in reply is read through inherited fields such as getMsg.
 */
package com.calletro.card.lingqi.app.android.entity;

public class SignResultBean extends BaseReturn {

}
