/*
 * Maps each interface class to one implementation, and registering again replaces it. Lookups cast
 * the stored object, or return null when nothing is registered.
 */
package app.common

import java.util.concurrent.ConcurrentHashMap

/** Holds one implementation per service interface. */
object ServiceRegistry {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, impl: T) {
        services[type] = impl
    }

    fun <T> getService(type: Class<T>): T? = type.cast(services[type])

    inline fun <reified T> getRequiredService(): T? = getService(T::class.java)
}
