package app.util;

import g5.q_2;

/**
 * onCancel is a no-op, so a cancelled selection never reaches the caller.
 */
public class CancelableCallback<T> implements q_2<T> {

    @Override
    public void onCancel() {
    }
}
