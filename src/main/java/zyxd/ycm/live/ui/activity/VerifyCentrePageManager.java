/*
 * One shared instance binds four rows of VerifyCentreActivity from locally held states. The
 * real-person state lives in KvStore under its own key; the real-name and video states live in
 * CacheData, and phone is derived from the stored number. The network loader merges server fields
 * into those stores before showing. Each row's text comes from stateText, and a tap calls
 * VerifyNavigator with that row's page number.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.dravario.ku.R;

import java.util.Map;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.bootstrap.VerifyNavigator;
import app.util.KvStore;
import zyxd.ycm.live.data.CacheData;

/**
 * Fills the verification centre: one row each for real-person, real-name, phone and video
 * verification with its state; a tap opens that verification. The new loader refreshes the
 * states from getUserAuthInfo (a real person, b real name, c video), the old one shows the cached states.
 */
public class VerifyCentrePageManager {
    private static final VerifyCentrePageManager INSTANCE = new VerifyCentrePageManager();
    private static final String KEY_REAL_PERSON = "real_person_verify_state";

    public static VerifyCentrePageManager getInstance() {
        return INSTANCE;
    }

    public void loadVerifyInfoNew(VerifyCentreActivity activity) {
        ApiRequests.requestUserAuthInfo(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int state) {
                if (data instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) data;
                    // Each field falls back to the value already stored when it is missing or not
                    // a Number. A partial response such as {"b": 2} changes only real name and
                    // rewrites the other two unchanged.
                    KvStore.getInstance().putInt(KEY_REAL_PERSON, intOf(map.get("a"), KvStore.getInstance().getInt(KEY_REAL_PERSON, 0)));
                    CacheData.INSTANCE.setRealNameVerifyState(intOf(map.get("b"), CacheData.INSTANCE.getRealNameVerifyState()));
                    CacheData.INSTANCE.setVideoVerifyState(intOf(map.get("c"), CacheData.INSTANCE.getVideoVerifyState()));
                }
                // show runs even when data isn't a Map, so the page still appears with the stored
                // states.
                show(activity);
            }

            @Override
            public void onFail(String msg, int code, int state) {
                // On failure no state changes and show isn't called, so showContent is skipped
                // too.
                activity.showError(msg);
            }
        });
    }

    public void loadVerifyInfoOld(VerifyCentreActivity activity) {
        show(activity);
    }

    private static int intOf(Object v, int def) {
        // Any Number is truncated by intValue, so 2.0 from a JSON parser reads as 2; a string like
        // "2" falls back to def.
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    private void show(VerifyCentreActivity activity) {
        // The network callback can arrive after the user left; a finishing activity skips all
        // binding.
        if (activity.isFinishing()) return;
        CacheData cache = CacheData.INSTANCE;
        bind(activity, R.id.verifyRealPersonState, R.id.verifyRealPerson, KvStore.getInstance().getInt(KEY_REAL_PERSON, 0), 15);
        bind(activity, R.id.verifyRealNameState, R.id.verifyRealName, cache.getRealNameVerifyState(), 2);
        // Phone has no stored state. A null or empty number maps to 0 (the default text); any
        // number maps to 2, which also makes the row inert.
        bind(activity, R.id.verifyPhoneState, R.id.verifyPhone, TextUtils.isEmpty(cache.getUserPhoneNumber()) ? 0 : 2, 1);
        bind(activity, R.id.verifyVideoState, R.id.verifyVideo, cache.getVideoVerifyState(), 3);
        activity.showContent();
    }

    private void bind(Activity activity, int stateId, int rowId, int state, int page) {
        ((TextView) activity.findViewById(stateId)).setText(stateText(state));
        activity.findViewById(rowId).setOnClickListener(v -> {
            // state is captured per bind call. States 1 and 2 make the tap do nothing; 3, 0 and
            // any other value open verification again.
            if (state != 1 && state != 2) VerifyNavigator.checkLogin(activity, page, false);
        });
    }

    /**
     * Any value outside 1 to 3, including 0 and negatives, reads as the call-to-action text.
     */
    static String stateText(int state) {
        switch (state) {
            case 1: return "审核中";
            case 2: return "已认证";
            case 3: return "未通过";
            default: return "去认证";
        }
    }

    public void backOut(Activity activity) {
        if (!activity.isFinishing()) activity.finish();
    }
}
