package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;

/** The personal home page's data source: cached home-list users and the page's own data. */
public interface PersonaHomePageDataImpl {
    void cacheOnlineUserInfo(OnlineUserInfo res);

    void getPersonaHomeData(long userId, CallBackPersonaRes callBackPersonaRes);

    void updatePersonaHomeData(long userId, CallBackPersonaRes callBackPersonaRes);
}
