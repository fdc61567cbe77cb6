/*
 * Keeps a process-wide cache of profile responses keyed by user id, plus a video-click flag and an
 * integer callback for other screens. cacheOnlineUserInfo turns a list entry into a partly filled
 * PersonaRespond, preloads its album and dynamic images, and stores it only when the id has no
 * entry. getPersonaHomeData first hands over any cached entry, then always fetches fresh data on a
 * new thread; a successful fetch replaces the entry and calls the same callback again. loginOut
 * clears the flag and callback and drops the whole map, which the next access recreates empty.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.GuardInfo;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.CallbackAdapter;
import app.api.ApiRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.AppContext;
import app.util.ImageLoader;

import zyxd.ycm.live.utils.AppUtil;

public class PersonaHomePageData implements PersonaHomePageDataImpl {
    private static final String TAG = "PersonaHomePageData_";
    /**
     * Plain flag kept for callers; onDestroy resets it to false.
     */
    private boolean isClickVideo;
    /**
     * Static and lazily created; set to null by loginOut, so every method recreates it before use.
     */
    private static HashMap<Long, PersonaRespond> personaHomeMap;

    private static PersonaHomePageData ourInstance;

    /**
     * Creates the single instance on first use and returns it afterwards.
     */
    public static PersonaHomePageData getInstance() {
        if (ourInstance == null) {
            synchronized (PersonaHomePageData.class) {
                ourInstance = new PersonaHomePageData();
            }
        }
        return ourInstance;
    }

    private PersonaHomePageData() {
    }

    @Override
    public void cacheOnlineUserInfo(OnlineUserInfo res) {
        if (res == null) return;
        if (personaHomeMap == null) {
            personaHomeMap = new HashMap<>();
        }

        // 检查是否已经有数据，避免不必要的创建
        long userId = res.getA();
        if (personaHomeMap.containsKey(userId)) {
            return;
        }

        // 直接从res对象中提取数据
        String userName = res.getB();
        int age = res.getD();
        int sex = res.getE();
        String cityName = res.getN();
        String userImg = res.getC();
        List<String> images = res.getS();
        List<DynamicInfo> dynamicList = res.getT();
        int starType = res.getJ();
        int mFansNum = res.getM();
        // Placeholder base info made only of empty strings and zeros, because the list entry has
        // none.
        EditUserBaseInfo meB = new EditUserBaseInfo("", 0, 0, "", "", "", "", "", "", "", "", "", 0, "", 0, "", "", "", "", "", "", "");
        boolean certification = res.getK();
        String getQ = res.getQ();
        String getR = res.getR();
        int getU = res.getU();
        boolean getW = res.getW();
        boolean getX = res.getX();
        // Empty guard info with no members.
        GuardInfo getL = new GuardInfo(new ArrayList<>(),"","",0,"","",0,false);
        boolean accost = res.getAccost();
        ArrayList<String> tags = new ArrayList<>();

        // 创建PersonaRespond对象
        PersonaRespond respond = new PersonaRespond(
                userName,
                age,
                sex,
                0,
                cityName,
                "",
                "",
                userImg,
                0,
                0,
                "",
                images,
                dynamicList,
                new ArrayList<>(),
                0,
                0,
                0,
                0,
                "",
                0,
                starType,
                mFansNum,
                1,
                0,
                0,
                meB,
                0,
                "",
                certification,
                0,
                false,
                getQ,
                getR,
                getU,
                0,
                0,
                getW,
                0,
                "",
                0,
                getX,
                "",
                false,
                "",
                getL,
                0,
                0,
                0,
                0,
                0,
                accost,
                false,
                0,
                0,
                0,
                0,
                0,
                0,
                false,
                "",
                0,
                0,
                0,
                0,
                0,
                false,
                false,
                0,
                0,
                "",
                "",
                "",
                "",
                false,
                tags,
                "",
                "",
                0,
                0,
                0,
                0,
                40,
                "",
                "",
                "",
                "",
                "",
                null,
                null,
                0,
                false,
                0,
                false,
                null,
                Collections.emptyList(),
                "",
                0
        );

        // Each album URL is resolved through AppUtil.getUrlPath and preloaded; a null or empty
        // list is skipped.
        if (images != null && images.size() > 0) {
            for (String url : images) {
                String imgUrl = AppUtil.getUrlPath(AppContext.getContext(), url);
                ImageLoader.preloadImageSilently(imgUrl);
                LogUtil.verbose("个人主页预加载1：" + imgUrl);
            }
        }

        // For dynamics the b value of each item is the URL that gets preloaded.
        if (dynamicList != null && dynamicList.size() > 0) {
            for (DynamicInfo dynamicInfo : dynamicList) {
                String ur = dynamicInfo.getB();
                String imgUrl = AppUtil.getUrlPath(AppContext.getContext(), ur);
                ImageLoader.preloadImageSilently(imgUrl);
                LogUtil.verbose("个人主页预加载2：" + imgUrl);
            }
        }

        // 缓存数据
        personaHomeMap.put(userId, respond);
    }

    @Override
    public void getPersonaHomeData(long userIds, CallBackPersonaRes callBackPersonaRes) {
        if (personaHomeMap == null) {
            personaHomeMap = new HashMap<>();
        }
        if (personaHomeMap.containsKey(userIds)) {
            if (callBackPersonaRes != null) {
                PersonaRespond res = personaHomeMap.get(userIds);
                if (res != null) {
                    LogUtil.verbose(TAG + "回调缓存");
                    callBackPersonaRes.onCallBack(res);
                }
            }
        }
        //接口更新数据
        updatePersonaHomeData(userIds, callBackPersonaRes);
    }

    /**
     * Calls onDestroy first, then clears and drops the map.
     */
    public void loginOut() {
        onDestroy();
        if (personaHomeMap != null) {
            personaHomeMap.clear();
            personaHomeMap = null;
        }
    }

    /**
     * Leaves the profile cache in place.
     */
    public void onDestroy() {
        isClickVideo = false;
        homeCallback = null;
    }

    @Override
    public void updatePersonaHomeData(long userId, CallBackPersonaRes callBackPersonaRes) {
        new Thread(() -> {
            LogUtil.verbose(TAG + "请求开始：" + Thread.currentThread().getName());
            requestData(userId, callBackPersonaRes);
        }).start();
    }

    /**
     * On success the map is recreated if loginOut dropped it meanwhile; responses of another type
     * are ignored. On failure only a toast is shown, the cached entry stays and the callback is
     * not called.
     */
    private void requestData(long userId, CallBackPersonaRes callBackPersonaRes) {
        ApiRequests.getPersonaHome2(userId, new CallbackAdapter() {
            @Override
            public void onSuccess(Object response, String info, int code, int accost) {
                super.onSuccess(response, info, code, accost);
                if (personaHomeMap == null) {
                    personaHomeMap = new HashMap<>();
                }
                if (response instanceof PersonaRespond) {
                    final PersonaRespond res = (PersonaRespond) response;
                    personaHomeMap.put(userId, res);
                    if (callBackPersonaRes != null) {
                        LogUtil.verbose(TAG + "回调刷新:" + Thread.currentThread().getName());
                        callBackPersonaRes.onCallBack(res);
                    }
                }
            }

            @Override
            public void onFail(String info, int code, int accost) {
                super.onFail(info, code, accost);
                ToastUtil.show(info);
            }
        });
    }

    /**
     * Set and read by other classes through the accessors; onDestroy clears it.
     */
    private CallbackInt homeCallback;

    public CallbackInt getHomeCallback() {
        return homeCallback;
    }

    public boolean isClickVideo() {
        return isClickVideo;
    }

    public void setClickVideo(boolean clickVideo) {
        this.isClickVideo = clickVideo;
    }

    public void setHomeCallback(CallbackInt homeCallback) {
        this.homeCallback = homeCallback;
    }
}
