// Stand-in for Baidu's single-player SDK callback, which no registry serves.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
