/*
 * Holds a LoginPageManager and a LoginService in public final fields set once by the constructor,
 * and declares no LoginListener methods itself.
 */
package app.login;

import app.login2.LoginListener;
import app.login2.LoginService;

public final class ConversationBinding implements LoginListener {

    public final LoginPageManager loginPageManager;
    public final LoginService loginService;

    public ConversationBinding(LoginPageManager loginPageManager, LoginService loginService) {
        this.loginPageManager = loginPageManager;
        this.loginService = loginService;
    }
}
