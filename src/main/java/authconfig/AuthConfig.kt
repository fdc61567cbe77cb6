package authconfig

/** Options of the one-key login pre-authorisation. */
class AuthConfig {
    var isLoadingEnabled = true
}
