package app.coroutine

import app.livedata.ResultLiveData
import app.util.LogUtil

/**
 * 安全调用工具类
 * 统一封装带有try-catch的代码执行逻辑
 */
object SafeCall {

    /**
     * 带有异常捕获的LiveData设值，设值失败时投递错误
     *
     * @param T 数据类型
     * @param data 要设置的数据
     * @param liveData LiveData实例
     */
    fun <T> setValueSafely(data: T, liveData: ResultLiveData<T>) {
        try {
            liveData.setValue(data)
        } catch (ex: Throwable) {
            LogUtil.log("AppDomestic_失败处理：activity ${ex.message}")
            // If setValue throws, the failure is posted to the same LiveData as an error. A second
            // failure there is only logged, so nothing reaches the caller.
            try {
                liveData.postError(ex)
            } catch (ex2: Throwable) {
                LogUtil.log("AppDomestic_失败处理：activity ${ex2.message}")
            }
        }
    }

    /**
     * 带有异常捕获的回调调用
     *
     * @param T 结果数据类型
     * @param result 结果数据
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun <T> invokeSafely(
        result: T,
        onSuccess: ((T) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        try {
            onSuccess?.invoke(result)
        } catch (ex: Throwable) {
            // An exception from onSuccess is passed to onError. If onError is null or also throws,
            // the exception is dropped.
            try {
                onError?.invoke(ex)
            } catch (ex2: Throwable) {
                // 错误回调本身的异常被忽略
            }
        }
    }

    /**
     * 带有异常捕获的LiveData错误投递
     *
     * @param T 数据类型
     * @param result 错误
     * @param liveData LiveData实例
     */
    fun <T> postErrorSafely(result: Throwable, liveData: ResultLiveData<T>) {
        try {
            liveData.postError(result)
        } catch (ex: Throwable) {
            LogUtil.log("AppDomestic_失败处理：activity ${ex.message}")
        }
    }

    /**
     * 带有异常捕获的错误回调调用
     *
     * @param result 错误
     * @param onError 错误回调
     */
    fun invokeErrorSafely(result: Throwable, onError: ((Throwable) -> Unit)?) {
        try {
            onError?.invoke(result)
        } catch (ex2: Throwable) {
            // 错误回调本身的异常被忽略
        }
    }
}
