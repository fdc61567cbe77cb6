package app.callback;

import java.util.List;

/** Hands back a loaded list; onList and onCallback are the names some callers use for onSuccess. */
public interface ListCallback<T> {
    void onSuccess(List<T> list);

    default void onList(List<T> list) {
        onSuccess(list);
    }

    default void onCallback(List<T> list) {
        onSuccess(list);
    }

    default void onFail(String msg) {
    }
}
