/*
 * Makes cancelling the picture selector a no-op, so subclasses supply only the result handler.
 */
package app.util;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public abstract class CancelableCallback<T> implements OnResultCallbackListener<T> {

    @Override
    public void onCancel() {
    }
}
