/*
 * Keeps the screen bright with one shared wake lock that is not reference-counted. acquireWakeLock
 * creates the lock and holds it with a timeout, and scheduleRelease frees it one second later
 * unless another acquire cancels the pending release first.
 */
package app.util

import android.content.Context
import android.os.PowerManager
import app.option.ViewUtils
import app.option.postDelayed
import io.reactivex.disposables.Disposable

object WakeLockManager {
    /** 持锁引用，供运行时 acquire / release */
    private var wakeLock: PowerManager.WakeLock? = null

    /** 释放任务的 Disposable，可随时取消 */
    private var releaseTimer: Disposable? = null

    /** 延迟释放任务是否已执行 */
    var released = false

    /**
     * 获取 WakeLock
     * @param millis 传 0 表示使用默认 60 分钟
     */
    fun acquireWakeLock(millis: Long) {
        // The pending release is disposed first so that a scheduled release cannot free a lock
        // that was just requested again.
        try {
            // 1. 取消前一次的自动释放任务
            releaseTimer?.dispose()


            // 2. 初始化 WakeLock
            if (wakeLock?.isHeld != true) {
                // A new lock is made only when none is held, so calling this while a lock is held
                // keeps the earlier timeout.
                val pm = ViewUtils.getAppContext()
                    .getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    ViewUtils.getAppContext()::class.java.canonicalName
                )

                // 3. 获取锁并设置自动释放计时
                if (0L == millis) wakeLock?.acquire(1 * 60 * 60 * 1000L)//60分钟
                else wakeLock?.acquire(millis)
                // A millis of 0 becomes 1 × 60 × 60 × 1000 = 3,600,000 ms; released goes back to
                // false for the new lock.
                released = false;
                wakeLock?.setReferenceCounted(false)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun acquire() {
        acquireWakeLock(0)
    }

    /**
     * 延迟释放
     */
    fun scheduleRelease() {
        releaseTimer?.dispose()   // 防止重复
        releaseTimer = postDelayed(1000) {
            released = true
            wakeLock?.release()
            // Clearing the reference lets the next acquireWakeLock build a fresh lock.
            wakeLock = null
        }
    }


}
