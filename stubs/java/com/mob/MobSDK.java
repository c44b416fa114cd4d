// Stand-in for MobSDK (vendor SDK behind ShareSDK, not served): records the user's privacy-policy grant.
package com.mob;

public class MobSDK {
    public static Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
