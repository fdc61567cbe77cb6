/*
 * Adds suppressed exceptions through reflection. The Throwable.addSuppressed lookup runs once,
 * when the nested companion initialises. Both methods are open for subclasses; createHandler
 * returns a new PlatformRandom.
 */
package suppress

import app.random.PlatformRandom
import app.random.Random2
import java.lang.reflect.Method

open class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the lookup found nothing, the safe call skips invoke and nothing is attached.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    // Reflective handles to Throwable's suppression methods, null when not found
    private class SuppressedMethods private constructor() {

        companion object {
            val instance = SuppressedMethods()
            val addSuppressedMethod: Method? =
                Throwable::class.java.methods.firstOrNull {
                    it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
                }

            val getSuppressedMethod: Method? =
                Throwable::class.java.methods.firstOrNull {
                    it.name == "getSuppressed"
                }
        }
    }

    open fun createHandler(): Random2 = PlatformRandom()
}
