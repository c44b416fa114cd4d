package com.calletro.card.lingqi.app.android.entity;

/**
 * The verification-code reply adds nothing to BaseReturn's msg.
 */
public class GetSendVerifyCodeReturn extends BaseReturn {

}
