/*
 * A two-path request callback; success also carries a data object alongside message, code and
 * flag.
 */
package app.callback;

public interface RequestCallback2 {
    void onSuccess(Object data, String msg, int code, int flag);

    void onFail(String msg, int code, int flag);
}
