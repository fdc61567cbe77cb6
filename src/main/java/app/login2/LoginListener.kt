package app.login2

/** A listener added to a LoginService. */
interface LoginListener
