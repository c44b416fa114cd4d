// Stand-in for Tencent's tmsdk (vendor-distributed, not on a registry): the coin request the task
// SDK fills in.
package com.tmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}
