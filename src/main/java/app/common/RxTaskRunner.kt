/*
 * Turns a lambda into a one-item RxJava2 stream observed on the chosen scheduler and returns its
 * Disposable, so disposing before delivery cancels the task. An exception thrown by the task
 * reaches the error lambda and is logged rather than crashing. startInterval instead emits tick
 * counts on the main thread until it is disposed or an error ends the stream.
 */
package app.common

import android.os.Looper
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler
import com.youth.banner.util.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers as IoScheduler

/**
 * Rx 线程调度工具：
 * - 基于 RxJava2 + RxAndroid
 * - 支持：IO 线程 / 计算（Computation）线程 / 主线程
 */
object RxTaskRunner {

    /**
     * 延迟执行任务（基于 Rx），延时结束后在主线程执行
     * @param delayMs 延时时间（毫秒）
     * @param task    延时后的任务
     */
    fun runTaskDelayed(
        delayMs: Long,
        task: () -> Unit
    ): Disposable {
        // delay waits on Rx's computation scheduler and observeOn then hands off, so delayMs 500
        // runs the task on the main thread about 500 ms later.
        return Observable.just(task)
            .delay(delayMs, TimeUnit.MILLISECONDS)
            .observeOn(MainScheduler.mainThread())
            .subscribe(
                { it.invoke() },
                { LogUtils.e(it.message) }
            )
    }

    /**
     * 在 IO 线程执行任务：
     * - 使用 observeOn 切换到 IO 调度器
     */
    fun runTaskOnIo(task: () -> Unit): Disposable {
        // just emits synchronously on subscribe, and observeOn moves invocation to the IO pool, so
        // this returns before the task runs.
        return Observable.just(task)
            .observeOn(IoScheduler.io())
            .subscribe(
                { it.invoke() },
                { LogUtils.e(it.message) }
            )
    }

    /**
     * 在计算线程执行任务：
     * - 使用 observeOn 切换到计算调度器
     */
    fun runTaskOnComputation(task: () -> Unit): Disposable {
        return Observable.just(task)
            .observeOn(IoScheduler.computation())
            .subscribe(
                { it.invoke() },
                { LogUtils.e(it.message) }
            )
    }

    /**
     * 在主线程执行任务：
     * - 使用 observeOn 切换到主线程
     */
    fun runTaskOnMain(task: () -> Unit): Disposable {
        // Even when called on the main thread, observeOn posts the task, so it runs later rather
        // than inline.
        return Observable.just(task)
            .observeOn(MainScheduler.mainThread())
            .subscribe(
                { it.invoke() },
                { LogUtils.e(it.message) }
            )
    }

    fun startInterval(initialDelay: Long, interval: Long, unit: TimeUnit, next: (Long) -> Unit): Disposable =
        startInterval(initialDelay, interval, unit, Consumer<Long> { next(it) })

    /**
     * 启动定时轮询任务（Rx 版），结果在主线程回调
     * @param initialDelay   初次延迟
     * @param interval       间隔
     * @param unit           时间单位
     * @param consumer       收到事件执行任务
     * @param errorConsumer  错误回调（可不传）
     */
    fun startInterval(
        initialDelay: Long,
        interval: Long,
        unit: TimeUnit,
        consumer: Consumer<Long>,
        errorConsumer: Consumer<Throwable> = LogErrorConsumer()
    ): Disposable {
        // Ticks start at 0 after initialDelay: initialDelay 0 and interval 1 with SECONDS give 0,
        // 1, 2, one each second.
        return Observable.interval(initialDelay, interval, unit)
            .observeOn(MainScheduler.mainThread())
            .subscribe(consumer, errorConsumer)
    }

    // 默认错误日志回调
    open class LogErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Log.i("SimpleErrorConsumer", "轮询报错")
        }
    }

    /**
     * 判断是否主线程
     * @return true 主线程
     */
    fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }
}
