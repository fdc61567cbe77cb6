// Stand-in for the Chuanglan (ShanYan) one-key login SDK: reports that one-key login is unavailable.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
