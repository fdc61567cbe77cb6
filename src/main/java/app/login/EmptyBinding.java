package app.login;

import app.login2.AuthListener;

/**
 * Implements AuthListener with no members of its own.
 */
public final class EmptyBinding implements AuthListener {

}
