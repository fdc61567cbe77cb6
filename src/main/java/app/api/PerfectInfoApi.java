/*
 * Posts a Perfect profile through the Retrofit service, composed with SchedulerUtils' ioToMain
 * transformer and retried per RetryWithDelay. Both outcomes reach a four-argument callback whose
 * last value is always 0. Callers share the single INSTANCE, and submitPerfect only forwards to
 * submit.
 */
package app.api;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectRespond;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import app.util.LogUtil;
import zyxd.ycm.live.http.RetrofitHelper;

/**
 * Sends the registration profile (prefectUserInfo). The callback gets the PerfectRespond on code 0,
 * the server code and message otherwise, and -1 on a transport error.
 */
public class PerfectInfoApi {
    private static final PerfectInfoApi INSTANCE = new PerfectInfoApi();

    public static PerfectInfoApi getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("CheckResult")
    public void submit(Perfect perfect, CallbackObjectStrIntInt callback) {
        LogUtil.log("上传用户资料：" + perfect);
        // The error lambda runs only after the retry policy gives up, and it reports -1 in place
        // of any server code.
        RetrofitHelper.INSTANCE.service().prefectUserInfo(perfect)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onResult((HttpResult<?>) result, callback),
                        e -> callback.onCallback(null, "网络异常，请重试", -1, 0));
    }

    public void submitPerfect(Perfect perfect, CallbackObjectStrIntInt callback) {
        submit(perfect, callback);
    }

    private static void onResult(HttpResult<?> result, CallbackObjectStrIntInt callback) {
        Object data = null;
        // A code-0 reply with null data still reaches the callback, with data null. The data is
        // round-tripped through Gson because HttpResult<?> types it only as Object, not as
        // PerfectRespond.
        if (result.getCode() == 0 && result.getData() != null) {
            Gson gson = new Gson();
            data = gson.fromJson(gson.toJson(result.getData()), PerfectRespond.class);
        }
        callback.onCallback(data, result.getMsg(), result.getCode(), 0);
    }
}
