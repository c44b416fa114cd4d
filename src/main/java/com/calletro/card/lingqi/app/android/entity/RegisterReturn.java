package com.calletro.card.lingqi.app.android.entity;

/**
 * Registering answers like a login: the token of the new session.
 */
public class RegisterReturn extends LoginReturn {

}
