/*
 * Static store for per-user and app settings, each kept in a KvStore entry and, for several
 * values, also in a static field that serves as an in-memory copy. The gender, charm-level and
 * user-id getters reload their field from KvStore whenever a Context is passed. The source-domain,
 * bucket and endpoint getters return their static copy once it is non-empty, and only otherwise
 * fall back to KvStore. cacheConfig fills those three from a server response, and the picture and
 * video path helpers prepend the cached base to a relative address. Several setters skip the
 * KvStore write when the Context is null.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.LoginResponse;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.OssRespond;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.bootstrap.IconCacheManager;

import app.util.ContextHolder;
import app.util.LogUtil;
import app.util.CommonUtil;
import app.util.KvStore;
import app.util.LocalStore;
import app.util.AppContext;
import app.util.ImageLoader;

import zyxd.ycm.live.data.CacheData;

public class DataUtil {

    public static final String DEFAULT_SOURCE_DOMAIN = "https://oss.app.example/";
    public static final String DEFAULT_BUCKET = "example-bucket";
    public static final String DEFAULT_OSS_END_POINT = "oss-cn-shanghai.aliyuncs.com";

    /**
     * In-memory copies of gender, charm level and user id. Each getter overwrites its copy from
     * KvStore when given a Context, so the copy alone is the answer only when the Context is null.
     */
    private static int mGender;
    private static int userCharmLevel;
    private static long mUserId;
    /**
     * Filled lazily from the "mOssPath" entry by getOssPath. Once non-empty it is returned for the
     * rest of the process, because cacheOssPath writes only the KvStore entry.
     */
    private static String mOssPath;
    private static HashSet<Long> userIdSet1 = new HashSet<>();
    private static HashSet<Long> userIdSet2 = new HashSet<>();
    private static HashSet<Long> userIdSet3 = new HashSet<>();
    private static List<String> dynamicIdList = new ArrayList<>();
    private static List<String> dynamicIdList2 = new ArrayList<>();

    /**
     * Static copies of SOURCE_DO_MAIN_KEY, BUCKET_NAME_KEY and OSS_ENDPOINT_KEY. They are set by
     * cacheConfig, or by the matching getter on its first non-empty read.
     */
    private static String tempSourceDomain; //资源域名
    private static String tempBucketName;
    private static String tempOssEndPoint;
    private static String basePathVideo;
    /**
     * isCloseRecommend fills this from CacheData on its first call; setCloseRecommendState puts it
     * back to -1 so the next call reads CacheData again.
     */
    public static int closeRecommendState = -1;//缓存状态，防止反复查询，-1 未查询，0 关闭，1 打开

    /**
     * The static copy is updated even with a null Context; only the persistent write under
     * "fish_user_gender" needs a Context.
     */
    public static void cacheGender(Context activity, int gender) {
        mGender = gender;
        if (activity != null) {
            //保存到SharedPreferences当中
            LogUtil.logLogic("用户的性别: cache:" + mGender);
            KvStore.getInstance().putInt("fish_user_gender", mGender);
        }
    }

    /**
     * With a Context the value is reread from KvStore (0 if never stored) and replaces the static
     * copy. With null, the last cached or read value is returned, which is 0 before any.
     */
    public static int getGender(Context context) {
        if (context != null) {
            mGender = KvStore.getInstance().getInt("fish_user_gender", 0);
            LogUtil.logLogic("用户的性别: Get:" + mGender);
        }
        return mGender;
    }

    public static void cacheUserCharmLevel(Context activity, int charmLevel) {
        userCharmLevel = charmLevel;
        if (activity != null) {
            LogUtil.logLogic("用户的魅力等级: cache:" + userCharmLevel);
            //保存到SharedPreferences当中
            KvStore.getInstance().putInt("fish_user_charmLev", userCharmLevel);
        }
    }

    /**
     * Same rule as getGender, using the "fish_user_charmLev" entry.
     */
    public static int getUserCharmLevel(Context activity) {
        if (activity != null) {
            userCharmLevel = KvStore.getInstance().getInt("fish_user_charmLev", 0);
            LogUtil.logLogic("用户的魅力等级: cache:" + userCharmLevel);
        }
        return userCharmLevel;
    }

    /**
     * With a null Context neither the IconCacheManager save nor the "fish_icon_url" write happens.
     */
    public static void cacheIcon(Context context, String iconUrl) {
        if (context != null) {
            LogUtil.logLogic("用户的头像: cache:" + iconUrl);
            IconCacheManager.Companion.saveIcon(iconUrl);
            //保存到SharedPreferences当中
            KvStore.getInstance().putString("fish_icon_url", iconUrl);
        }
    }

    /**
     * Returns "" for a null Context; otherwise whatever KvStore gives for "fish_icon_url".
     */
    public static String getIcon(Context context) {
        String iconUrl = "";
        if (context != null) {
            iconUrl = KvStore.getInstance().getString("fish_icon_url");
        }
        return iconUrl;

    }

    public static void cacheUserId(Context context, long userId) {
        mUserId = userId;
        if (context != null) {
            KvStore.getInstance().putLong("fish_user_id", userId);
        }
    }

    /**
     * Looks up "fish_user_id" first. When that is 0 it falls back to the "user_id" long in the
     * SharedPreferences file read by getUserIdTwo, so 0 comes back only if both are unset. With a
     * null Context the static copy is returned unchanged.
     */
    public static long getUserId(Context context) {
        if (context != null) {
            mUserId = KvStore.getInstance().getLong("fish_user_id", 0);
            if (mUserId == 0) {
                mUserId = getUserIdTwo(context);
            }
        }
        return mUserId;
    }

    /**
     * Reads Android SharedPreferences directly rather than KvStore. The context must be non-null,
     * which getUserId ensures before calling.
     */
    private static long getUserIdTwo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE);
        return preferences.getLong("user_id", 0);
    }

    public static void cacheHasTaskComplete(Context context, boolean hasComplete) {
        if (context != null) {
            //保存到SharedPreferences当中
            KvStore.getInstance().putBoolean("HasTaskRewardComplete", hasComplete);
        }
    }

    /**
     * Returns false both for a null Context and for a flag that was never stored.
     */
    public static boolean hasCompleteRewardTask(Context context) {
        boolean HasTaskRewardComplete = false;
        if (context != null) {
            //获取本地的SharedPreferences的值
            HasTaskRewardComplete = KvStore.getInstance().getBoolean("HasTaskRewardComplete", false);
        }

        return HasTaskRewardComplete;
    }

    public static void cacheOrderTimeOut(Context activity, int time) {
        if (activity != null) {
            //保存到SharedPreferences当中
            KvStore.getInstance().putInt("OrderTimeOut", time);
        }
    }

    /**
     * Returns 0 for a null Context or an unset value, so callers cannot tell those cases apart
     * from a stored 0.
     */
    public static int getOrderTimeOut(Context context) {
        if (context != null) {
            return KvStore.getInstance().getInt("OrderTimeOut", 0);
        }
        return 0;
    }

    public static void cacheGrabbingOrderTimeOut(Context activity, int time) {
        if (activity != null) {
            //保存到SharedPreferences当中
            KvStore.getInstance().putInt("GrabbingOrderTimeOut", time);
        }
    }

    public static int getGrabbingOrderTimeOut(Context context) {
        if (context != null) {
            return KvStore.getInstance().getInt("GrabbingOrderTimeOut", 0);
        }
        return 0;
    }

    /**
     * Writes the entry whether or not the Context is null.
     */
    public static void cacheOssPath(Context activity, String urlHead) {
        LogUtil.logLogic("加载图片的url 111:" + urlHead);
        //保存到SharedPreferences当中
        KvStore.getInstance().putString("mOssPath", urlHead);
    }

    /**
     * Reads KvStore only while the static copy is null or empty.
     */
    public static String getOssPath(Context activity) {
        if (android.text.TextUtils.isEmpty(mOssPath)) {
            mOssPath = KvStore.getInstance().getString("mOssPath");
        }
        return mOssPath;
    }

    public static String getPicPath(Context activity, String ossAddress) {
        String pathTemp = null;
        String baseUrl = DataUtil.getOssPath(activity);
        if (android.text.TextUtils.isEmpty(baseUrl)) {
            baseUrl = getSourceDomain(AppContext.getContext());
            pathTemp = baseUrl + ossAddress;
        } else {
            pathTemp = baseUrl + ossAddress;
        }
        LogUtil.logLogic("加载的图片哈哈哈:" + pathTemp);
        return pathTemp;
    }

    /**
     * Builds base + "client/album/img/" + ossIndex + "_" + prefix, with the base chosen as in the
     * other overload. For example, index 12 and prefix "a.jpg" give
     * "<base>client/album/img/12_a.jpg".
     */
    public static String getPicPath(Context activity, String prefix, long ossIndex) {
        String pathTemp = null;
        String baseUrl = DataUtil.getOssPath(activity);
        if (android.text.TextUtils.isEmpty(baseUrl)) {
            baseUrl = getSourceDomain(AppContext.getContext());
            pathTemp = baseUrl + "client/album/img/" + ossIndex + "_" + prefix;
        } else {
            pathTemp = baseUrl + "client/album/img/" + ossIndex + "_" + prefix;
        }
        return pathTemp;
    }

    /**
     * Falls back to the application context and returns without saving if that is null too. Each
     * of the three values is stored only when non-empty, so an empty one keeps the previous value.
     * The source domain from getA goes to the OSS path entry, SOURCE_DO_MAIN_KEY and LocalStore;
     * getB is used as the bucket and getC as the endpoint.
     */
    public static void cacheConfig(Context context, OssRespond data) {
        if (data == null) return;
        if (context == null) {
            context = AppContext.getContext();
            if (context == null) return;
        }
        // Any exception is caught and printed, so values saved before the failure stay saved and
        // the rest are skipped.
        try {
            String sourceDomain = data.getA();
            if (!CommonUtil.isEmpty(sourceDomain)) {
                tempSourceDomain = sourceDomain;
                DataUtil.cacheOssPath(context, sourceDomain);
                KvStore.getInstance().putString("SOURCE_DO_MAIN_KEY", sourceDomain);
                LocalStore.Companion.saveSourceDomain(sourceDomain);
            }
            String bucketName = data.getB();
            if (!CommonUtil.isEmpty(bucketName)) {
                tempBucketName = bucketName;
                KvStore.getInstance().putString("BUCKET_NAME_KEY", bucketName);
            }
            String endpoint = data.getC();
            if (!CommonUtil.isEmpty(endpoint)) {
                tempOssEndPoint = endpoint;
                KvStore.getInstance().putString("OSS_ENDPOINT_KEY", endpoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the OssRespond overload, taking the source domain from getJ, the bucket from
     * getBucket and the endpoint from getEndpoint.
     */
    public static void cacheConfig(Context context, LoginResponse data) {
        if (data == null) return;
        if (context == null) {
            context = AppContext.getContext();
            if (context == null) return;
        }
        try {
            String sourceDomain = data.getJ();
            if (!CommonUtil.isEmpty(sourceDomain)) {
                tempSourceDomain = sourceDomain;
                DataUtil.cacheOssPath(context, sourceDomain);
                KvStore.getInstance().putString("SOURCE_DO_MAIN_KEY", sourceDomain);
                LocalStore.Companion.saveSourceDomain(sourceDomain);
            }
            String bucketName = data.getBucket();
            if (!CommonUtil.isEmpty(bucketName)) {
                tempBucketName = bucketName;
                KvStore.getInstance().putString("BUCKET_NAME_KEY", bucketName);
            }
            String endpoint = data.getEndpoint();
            if (!CommonUtil.isEmpty(endpoint)) {
                tempOssEndPoint = endpoint;
                KvStore.getInstance().putString("OSS_ENDPOINT_KEY", endpoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the static copy when it is non-empty. Otherwise it returns "" if both the given and
     * the application context are null, else it rereads SOURCE_DO_MAIN_KEY and caches the result.
     * An empty stored value is therefore reread on every call.
     */
    public static String getSourceDomain(Context context) {
        if (!TextUtils.isEmpty(tempSourceDomain)) {
            return tempSourceDomain;
        }
        if (context == null && AppContext.getContext() == null) {
            return "";
        }
        tempSourceDomain = KvStore.getInstance().getString("SOURCE_DO_MAIN_KEY");
        return tempSourceDomain;
    }

    /**
     * Same lookup order as getSourceDomain, for BUCKET_NAME_KEY.
     */
    public static String getBucketName(Context context) {
        if (!TextUtils.isEmpty(tempBucketName)) {
            return tempBucketName;
        }
        if (context == null && AppContext.getContext() == null) {
            return "";
        }
        tempBucketName = KvStore.getInstance().getString("BUCKET_NAME_KEY");
        return tempBucketName;
    }

    /**
     * Same lookup order as getSourceDomain, for OSS_ENDPOINT_KEY.
     */
    public static String getOssEndPoint(Context context) {
        if (!TextUtils.isEmpty(tempOssEndPoint)) {
            return tempOssEndPoint;
        }
        if (context == null && AppContext.getContext() == null) {
            return "";
        }
        tempOssEndPoint = KvStore.getInstance().getString("OSS_ENDPOINT_KEY");
        return tempOssEndPoint;
    }

    /**
     * Stores the Gson JSON under the conversation id itself as the KvStore key, so an id equal to
     * another key in this class would overwrite that entry.
     */
    public static void saveConversationAtSeqs(String conversationId, List<Long> seqList) {
        Gson gson = new Gson();
        String json = gson.toJson(seqList);
        KvStore.getInstance().putString(conversationId, json);
    }

    /**
     * Returns a new empty list only when KvStore gives null. Otherwise the stored JSON is parsed
     * back through the TypeToken, for example "[3,7]" becomes [3, 7].
     */
    public static List<Long> getConversationAtSeqs(String conversationId) {
        Gson gson = new Gson();
        String result = KvStore.getInstance().getString(conversationId);
        if (result == null) {
            return new ArrayList<>();
        }
        TypeToken<List<Long>> typeToken = new TypeToken<List<Long>>() {
        };
        return gson.fromJson(result, typeToken.getType());
    }

    /**
     * 设置帐号是否展示
     */
    public static boolean hasLogin(Context context, long account) {
        // Keeps a comma-separated account list under "showRechargeMoneyDialog". Returns true only
        // if the account is already listed; otherwise it adds the account and returns false. With
        // "5,8" stored, account 8 gives true, while account 9 gives false and stores "5,8,9".
        String tempacount = KvStore.getInstance().getString("showRechargeMoneyDialog");
        if (TextUtils.isEmpty(tempacount)) {
            KvStore.getInstance().putString("showRechargeMoneyDialog", account + "");
            return false;
        } else {
            LogUtil.logLogic("展示赚钱攻略4：" + tempacount + " acount:" + account);
            if (Arrays.asList(tempacount.split(",")).contains(account + "")) {
                return true;
            } else {
                tempacount = tempacount + "," + account;
                KvStore.getInstance().putString("showRechargeMoneyDialog", tempacount);
                return false;
            }
        }
    }

    /**
     * 设置微信支付状态
     */
    public static void cacheWxPayState(Context mainActivity, int checkWxPayState) {
        //保存到SharedPreferences当中
        KvStore.getInstance().putInt("wxPayState", checkWxPayState);

    }

    /**
     * 获取微信支付状态
     */
    public static int checkWxPayState(Context context) {
        // -2 is returned when no state has been stored.
        return KvStore.getInstance().getInt("wxPayState", -2);
    }

    /**
     * 保存充值的记录
     */
    public static void payRecord(Context context, String RAmount) {
        //保存付款记录
        KvStore.getInstance().putString("payRecord", RAmount);
    }

    public static String getPayRecord(Context context) {
        String paycount = KvStore.getInstance().getString("payRecord");

        return paycount;
    }

    /**
     * Resets the cached state so the next isCloseRecommend call queries CacheData again.
     */
    public static void setCloseRecommendState() {
        DataUtil.closeRecommendState = -1;
    }

    /**
     * Queries CacheData only while the state is -1, then answers from the cached 1 or 0 until it
     * is reset.
     */
    public static boolean isCloseRecommend() {
        if (DataUtil.closeRecommendState == -1) {
            if (CacheData.INSTANCE.isCloseRecommend()) {
                DataUtil.closeRecommendState = 1;
            } else {
                DataUtil.closeRecommendState = 0;
            }
        }
        if (DataUtil.closeRecommendState == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static void cacheCheckInOriginalData(Context mainActivity, String json) {
        KvStore.getInstance().putString("checkInOriginalData", json);
    }

    public static String getCheckInOriginalData(Context context) {
        return KvStore.getInstance().getString("checkInOriginalData");
    }

    /**
     * 获取主播亲密值快到账告知弹框状态
     */
    public static boolean isShowIntimacy(Context context, String cacheKey) {
        // Defaults to false, so the dialog counts as not yet shown until updateShowIntimacyState
        // stores true under the same key.
        return KvStore.getInstance().getBoolean(getIntimacyKey(context, cacheKey), false);
    }

    /**
     * 缓存主播亲密值快到账告知弹框状态
     */
    public static void updateShowIntimacyState(Context context, String cacheKey) {
        //保存到SharedPreferences当中
        KvStore.getInstance().putBoolean(getIntimacyKey(context, cacheKey), true);
    }

    /**
     * Includes the current user id from CacheData, keeping flags separate per user. For example,
     * user 42 and key "abc" give "intimacy_42_abc".
     */
    private static String getIntimacyKey(Context context, String cacheKey) {
        return "intimacy_" + CacheData.INSTANCE.getMUserId() + "_" + cacheKey;
    }

    public static void cacheNickName(Context context, String nickName) {
        KvStore.getInstance().putString("myNickName", nickName);
    }

    public static String getNickName(Context context) {
        return KvStore.getInstance().getString("myNickName");

    }

    /**
     * Collects up to three URL paths in order: the getV URL, then getT entries until the map holds
     * three, then getS images until three. The LinkedHashMap keeps insertion order and a repeated
     * path does not add a slot. Each non-empty path is then preloaded.
     */
    private static void preLoadDynamic(OnlineUserInfo onlineUserInfo) {
        Map<String, Integer> resDynamicMap = new LinkedHashMap<>(3);
        String vUrl = onlineUserInfo.getV();
        if (!CommonUtil.isEmpty(vUrl)) {
            resDynamicMap.put(AppUtil.getUrlPath(AppContext.getContext(), vUrl), 3);
        }
        List<DynamicInfo> dynamicList = onlineUserInfo.getT();
        if (dynamicList != null && dynamicList.size() > 0) {
            for (DynamicInfo dynamicInfo : dynamicList) {
                if (resDynamicMap.size() >= 3) {
                    break;
                }
                String bUrl = dynamicInfo.getB();
                resDynamicMap.put(AppUtil.getUrlPath(AppContext.getContext(), bUrl), dynamicInfo.getA());
            }
        }
        if (resDynamicMap.size() < 4) {
            List<String> imgList = onlineUserInfo.getS();
            if (imgList != null && imgList.size() > 0) {
                for (String imageUrl : imgList) {
                    if (resDynamicMap.size() >= 3) {
                        break;
                    }
                    resDynamicMap.put(AppUtil.getUrlPath(AppContext.getContext(), imageUrl), 2);
                }
            }
        }
        if (resDynamicMap.size() <= 0) {
            return;
        }
        for (String url : resDynamicMap.keySet()) {
            if (!TextUtils.isEmpty(url) && url != null) {
                LogUtil.printInfo("图片预加载 xinren3");
                ImageLoader.preloadImageSilently(url);
            }
        }
    }

    /**
     * The base is cached in basePathVideo: the OSS path if non-empty, else the source domain. It
     * stays fixed once non-empty, and url is appended directly.
     */
    public static String getVideoPagePath(String url) {
        String pathTemp = null;
        if (android.text.TextUtils.isEmpty(basePathVideo)) {
            basePathVideo = getOssPath(ContextHolder.Companion.getApplicationRef());
        }
        if (android.text.TextUtils.isEmpty(basePathVideo)) {
            basePathVideo = getSourceDomain(ContextHolder.Companion.getApplicationRef());
        }
        pathTemp = basePathVideo + url;

        LogUtil.logLogic("加载的图片哈哈哈:" + pathTemp);
        return pathTemp;
    }

    /**
     * Shuffles the given list in place and returns that same list; null or empty input returns
     * null rather than an empty list.
     */
    public static List<OnlineUserInfo> randomUserData(List<OnlineUserInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        Collections.shuffle(list);
        return list;
    }
}
