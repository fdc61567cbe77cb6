package app.util;

/** The logged-in user's id as the session holds it. */
public final class UserCache {
    private UserCache() {
    }

    public static long getUserId() {
        return UserSession.Instance.getUserId();
    }
}
