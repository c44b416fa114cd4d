/*
 * Holds the names of the SDK's prefs file and its keys. Each alias is the same string as the name
 * it points to, so either name reads the same file or entry.
 */
package com.drabevia.sdk.mduisdk;

/** Names of the SDK's settings file and keys (several names stand for one file / key). */
public class Constants {
    public static final String SP_NAME = "mdtec_sdk";
    public static final String spName = SP_NAME;
    public static final String PREFS_NAME = SP_NAME;
    public static final String KEY_CID = "cid";
    public static final String CID_KEY = KEY_CID;
    public static final String KEY_CUID = "cuid";
    public static final String CUID_KEY = KEY_CUID;
    public static final String SIGN_KEY = "sign_key";
    public static final String KEY_ACCOUNT_ID = "account_id";
    /** the code SubmitRecord reports for a finished download */
    public static final int downloadSuccessCode = 2;
}
