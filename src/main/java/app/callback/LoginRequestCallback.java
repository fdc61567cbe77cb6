/*
 * A callback with one method that receives a LoginRequest value.
 */
package app.callback;

import com.jaltavel.baselibrary.bean.LoginRequest;

public interface LoginRequestCallback {
    void onRequest(LoginRequest request);
}
