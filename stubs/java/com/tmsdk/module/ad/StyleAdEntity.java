// Stand-in for Tencent's tmsdk (vendor-distributed, not on a registry): the ad entity, with the one
// field the task SDK reads; Gson serialises it into the monitor reports.
package com.tmsdk.module.ad;

public class StyleAdEntity {
    public String mPkgName;
}
