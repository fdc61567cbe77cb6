// Stand-in for the Honor push SDK (com.hihonor.push.sdk), not on Maven Central: Honor services are absent here, so calls fail.
package com.hihonor.push.sdk.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
