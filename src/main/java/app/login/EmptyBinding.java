package app.login;

import app.login2.LoginStep;

/**
 * Implements LoginStep with no members of its own.
 */
public final class EmptyBinding implements LoginStep {

}
