package app.util

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

/**
 * 上下文持有者
 * 用于管理应用的Context和Application实例
 * 通过伴生对象提供全局访问
 */
class ContextHolder {

    /**
     * This class never assigns either property; both must be set before any code reads them.
     */
    companion object {

        /**
         * 获取或设置应用上下文
         * 
         * 注意：如果上下文未初始化，访问此属性会抛出异常
         */
        var context: Context by Delegates.notNull()

        /**
         * 获取或设置Application
         * 
         * 注意：如果Application未初始化，访问此属性会抛出异常
         */
        var application: Application by Delegates.notNull()

        // The same two values under the other names their callers use.
        val contextRef: Context get() = context
        val applicationRef: Application get() = application
        fun getContext2(): Context = context
        fun getApplication2(): Application = application

        @JvmField
        val companion: Companion = this

        @JvmField
        val INSTANCE: Companion = this
    }
}
