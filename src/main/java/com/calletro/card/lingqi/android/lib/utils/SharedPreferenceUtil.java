/*
 * Stores and reads the user's account, session key, id, nickname and two flags in one
 * SharedPreferences file through SPUtils. Each getter and setter pair shares a key constant.
 * Missing keys return the library defaults: "" for strings, false for booleans and -1 for the id.
 */
package com.calletro.card.lingqi.android.lib.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * sharedPreference的工具类
 */
public class SharedPreferenceUtil {
    /**
     * This is the preferences file name; every accessor below uses it, so changing it loses values
     * that were already saved.
     */
    private static final String SP_USER_NAME = "base_sp_user";
    public static final java.lang.String USER_ACCOUNT = "user_account";
    public static final java.lang.String USER_SESSION_KEY = "user_session_key";
    public static final String USER_ID = "user_id";
    public static final String AD_CONFIG = "ad_config";
    public static final String USER_PROTCOL_CONFIRM = "protocal_confirmed";

    public static final String USER_NICKNAME = "user_nickname";
    
    /**
     * 是否在用户协议界面点击过了确定按钮
     */
    public static boolean getOrotocolConfim(){
        return SPUtils.getInstance(SP_USER_NAME).getBoolean(USER_PROTCOL_CONFIRM);
    }

    public static void setUserProtcolConfirm(boolean flag){
        SPUtils.getInstance(SP_USER_NAME).put(USER_PROTCOL_CONFIRM, flag);
    }

    /**
     * 获取用户Session key
     */
    public static String getUserSessionKey() {
        return SPUtils.getInstance(SP_USER_NAME).getString(USER_SESSION_KEY);
    }

    /**
     * 保存session key
     */
    public static void setUserSessionKey(String value) {
        SPUtils.getInstance(SP_USER_NAME).put(USER_SESSION_KEY, value);
    }

    public static String getUserAccount() {
        return SPUtils.getInstance(SP_USER_NAME).getString(USER_ACCOUNT);
    }

    public static void setUserAccount(String value) {
        //全部转为小写字母
        SPUtils.getInstance(SP_USER_NAME).put(USER_ACCOUNT, value.toLowerCase());
    }

    /**
     * 用户昵称
     */
    public static void setUserName(String userName) {
        SPUtils.getInstance(SP_USER_NAME).put(USER_NICKNAME, userName);
    }

    public static String getUserName() {
        return SPUtils.getInstance(SP_USER_NAME).getString(USER_NICKNAME);
    }

    /**
     * 用户ID
     */
    public static void setUserId(long userID) {
        SPUtils.getInstance(SP_USER_NAME).put(USER_ID, userID);
    }

    /**
     * 获取用户ID
     */
    public static long getUserId() {
        return SPUtils.getInstance(SP_USER_NAME).getLong(USER_ID);
    }

    public static void setAdConfig(boolean flag){
        SPUtils.getInstance(SP_USER_NAME).put(AD_CONFIG, flag);
    }

    public static boolean  getAdCofig(){
        // The explicit false default matches what getBoolean(key) gives for the protocol flag.
        return SPUtils.getInstance(SP_USER_NAME).getBoolean(AD_CONFIG, false);
    }
}
