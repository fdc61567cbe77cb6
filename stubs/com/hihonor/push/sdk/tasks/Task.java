// Stand-in for the Honor push SDK (com.hihonor.push.sdk), not on Maven Central: Honor services are absent here, so calls fail.
package com.hihonor.push.sdk.tasks;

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
