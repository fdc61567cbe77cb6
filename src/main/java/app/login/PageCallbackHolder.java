/*
 * Holds the LoginPageManager it is built with, as a final field, under the Callback2 type.
 */
package app.login;

import app.login2.Callback2;

public final class PageCallbackHolder implements Callback2 {

    public PageCallbackHolder(LoginPageManager pageManager) {
        this.page = pageManager;
    }

    public final LoginPageManager page;
}
