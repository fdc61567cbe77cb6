/*
 * Adds an optional failure hook to ImMessageCallback's success callback; by default it does
 * nothing.
 */
package app.chat.ui;

public interface GiftSendCallback extends ImMessageCallback {
    default void onFail(int code, String msg) {
    }
}
