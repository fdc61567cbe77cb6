// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), not on Maven Central: HMS is absent here, so calls fail.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
