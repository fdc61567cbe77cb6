package app.bootstrap;

import com.jaltavel.baselibrary.track.TrackAgent;

import app.util.LogUtil;

/**
 * Tracks where a login comes from and the pages a new user passes on the way in, as analytics
 * events ("page_splash", "login_source_login" ...), and the login state that the IM heartbeat reads.
 */
public class ThirdPartyLoginHelper {

    private static final ThirdPartyLoginHelper INSTANCE = new ThirdPartyLoginHelper();

    private int state;

    public static ThirdPartyLoginHelper getInstance() {
        return INSTANCE;
    }

    public void report(String page) {
        trackPage(page);
    }

    public void trackPage(String page) {
        event("page_" + page);
    }

    public void setLoginSource(String source) {
        event("login_source_" + source);
    }

    /** 0 before login, 1 logged in and waiting for the IM heartbeat, 2 reported. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void notifyState(String step) {
        state = 1;
        event("login_state_" + step);
    }

    private void event(String name) {
        LogUtil.d("ThirdPartyLogin", name);
        TrackAgent.setEvent(name);
    }
}
