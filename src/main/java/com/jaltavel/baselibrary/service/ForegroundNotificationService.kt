/*
 * Runs a started, unbound service that shows one ongoing, low-priority notification and keeps the
 * app in the foreground until it is stopped. Callers use the companion's start and stop. Start
 * records which activity a tap on the notification should open, then sends an intent to the
 * service. onStartCommand then creates the channel if needed, builds the notification and calls
 * startForeground. The companion and the instance share a static running flag, set in
 * onStartCommand and cleared in onDestroy. With it, repeat starts are ignored and stop only acts
 * while the service runs.
 */
package com.jaltavel.baselibrary.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.jaltavel.baselibrary.R

/**
 * 前台服务实现类
 */
class ForegroundNotificationService : Service() {

    companion object {
        // 服务运行状态标识
        private var running = false

        fun start(context: Context, cls: Class<*>) {
            if (!running) {
                // Stored before the intent is sent because startForegroundNotification reads it to
                // build the tap intent.
                targetActivity = cls
                val intent = Intent(context, ForegroundNotificationService::class.java).apply {
                    action = "com.jaltavel.baselibrary.service.FOREGROUND_NOTIFICATION_SERVICE"
                }
                context.startService(intent)
            }
        }

        fun stop(context: Context) {
            if (running) {
                val intent = Intent(context, ForegroundNotificationService::class.java).apply {
                    action = "com.jaltavel.baselibrary.service.FOREGROUND_NOTIFICATION_SERVICE"
                }
                context.stopService(intent)
            }
        }

        // 点击通知时打开的页面
        private var targetActivity: Class<*>? = null
    }

    private var notificationManager: NotificationManager? = null

    /**
     * Returns null, so the service cannot be bound and lives only through start and stop calls.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * 确保通知渠道存在
     */
    private fun ensureNotificationChannel() {
        // 仅适用于 Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java) ?: return
            val channel = manager.getNotificationChannel("foreground_channel_id")
            if (channel == null) {
                val newChannel = NotificationChannel(
                    "foreground_channel_id",
                    "前台服务通知",
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    description = "房间语音前台服务通知"
                    setShowBadge(false)
                    enableVibration(false)
                    enableLights(false)
                }
                manager.createNotificationChannel(newChannel)
            }
        }
    }

    /**
     * 创建并显示前台通知
     */
    private fun startForegroundNotification() {
        ensureNotificationChannel()

        val notificationIntent = Intent(this, targetActivity).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an open instance of the target activity and closes
            // the activities above it, instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        val pendingIntent = PendingIntent.getActivity(
            this,
            16,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification: Notification = NotificationCompat.Builder(this, "foreground_channel_id")
            .setContentTitle("家族语音房聊天中")
            .setContentText("点击返回房间")
            .setSmallIcon(R.mipmap.comyuai_app_ic_family_icon)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // onDestroy cancels this same notification id.
        startForeground(49153, notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        if (running) return START_NOT_STICKY
        running = true

        try {
            // 初始化NotificationManager
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // 启动前台服务
            startForegroundNotification()
        } catch (e: Exception) {
            // 捕获异常
        }

        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that a later start() can launch the service again.
        running = false
        // 停止前台服务并移除通知
        stopForeground(true)
        notificationManager?.cancel(49153)
    }
}
