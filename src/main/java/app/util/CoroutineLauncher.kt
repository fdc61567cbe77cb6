/*
 * Runs blocks on the main or IO dispatcher through GlobalScope and posts delayed blocks to the
 * main looper. launchIo and launchMain only choose a dispatcher and pass it to launchInScope.
 * launchInScope adds the shared ErrorHandler to the context, so failures are printed instead of
 * propagated. Coroutines started here belong to no lifecycle and are not returned, so callers
 * cannot cancel them.
 */
package app.util

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 协程启动器
 * 
 * 用于统一管理应用中的协程启动逻辑
 * 提供不同调度器的协程启动方法
 * 包含全局异常处理机制
 */
object CoroutineLauncher {
    
    // ==================== 调度器定义 ====================
    
    /** UI线程调度器 */
    private val mainDispatcher = Dispatchers.Main
    
    /** IO线程调度器 */
    private val ioDispatcher = Dispatchers.IO
    
    /** 默认调度器 */
    private val defaultDispatcher = Dispatchers.Default
    
    // ==================== 延迟执行工具 ====================
    
    /**
     * 在主线程延迟执行代码块
     *
     * @param delayMillis 延迟时间（毫秒）
     * @param block 要执行的代码块
     */
    @JvmStatic
    fun runOnMainDelayed(delayMillis: Long, block: () -> Unit) {
        // A new Handler is created on each call and neither it nor the Runnable is kept, so a
        // posted block cannot be removed before delayMillis passes.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { block() }, delayMillis)
    }

    // ==================== 异常处理器 ====================
    
    /**
     * 协程异常处理器
     * 统一处理协程中的异常
     */
    private val exceptionHandler: CoroutineExceptionHandler = ErrorHandler()
    
    // ==================== 协程启动方法 ====================
    
    /**
     * 在IO线程中启动协程
     * @param block 协程执行的代码块
     */
    @JvmStatic
    fun launchIo(block: suspend CoroutineScope.() -> Unit) {
        launchInScope(ioDispatcher, block)
    }

    /**
     * 在主线程中启动协程
     * @param block 协程执行的代码块
     */
    @JvmStatic
    fun launchMain(block: suspend CoroutineScope.() -> Unit) {
        launchInScope(mainDispatcher, block)
    }

    // ==================== 私有方法 ====================
    
    /**
     * 在指定调度器中启动协程
     * 内置异常处理，避免协程异常导致应用崩溃
     * 
     * @param dispatcher 协程调度器
     * @param block 协程执行的代码块
     */
    private fun launchInScope(
        dispatcher: CoroutineContext, 
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The handler in the context receives failures the try block does not catch, such as
        // Errors. Exceptions thrown by block are caught below and passed to the same handler with
        // the dispatcher as context, so both paths end in the same printout.
        GlobalScope.launch(dispatcher + exceptionHandler) {
            try {
                block()
            } catch (e: Exception) {
                // 处理协程异常
                exceptionHandler.handleException(dispatcher, e)
            }
        }
    }

    // ==================== 内部异常处理器 ====================
    
    /**
     * 协程异常处理器实现
     */
    private class ErrorHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        
        /**
         * 处理协程异常
         * 
         * @param context 协程上下文
         * @param exception 异常
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            println("Coroutine Exception: ${exception.message}")
            exception.printStackTrace()
        }
    }
}
