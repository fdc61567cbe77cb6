package app.login2

/** The auth page's listener handed to LoginService.requestAuth. */
interface AuthListener
