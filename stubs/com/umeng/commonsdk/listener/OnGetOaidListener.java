// Stand-in for the Umeng analytics SDK (com.umeng), not on Maven Central: events go to the log, nothing is sent.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
