// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), not on Maven Central: HMS is absent here, so calls fail.
package com.huawei.hmf.tasks;

/** A task already finished with the given failure. */
public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
