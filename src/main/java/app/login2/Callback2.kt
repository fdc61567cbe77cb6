package app.login2

/** The page state listener set on a LoginService. */
interface Callback2
