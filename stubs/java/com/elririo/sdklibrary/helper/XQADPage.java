// Stand-in for the second ad wall's entry (vendor ad SDK, absent): records the page config handed in and
// opens nothing (the call passes no Context to start a screen with).
package com.elririo.sdklibrary.helper;

public class XQADPage {
    public static XQADPageConfig lastConfig;

    public static void jumpToAD(XQADPageConfig config) {
        lastConfig = config;
    }
}
