/*
 * Delivers EventCallData to every registered callback on the main thread: publish calls them
 * directly when already on it, else posts one batch to the main looper.
 */
package dispatch

import android.os.Handler
import android.os.Looper
import com.jaltavel.baselibrary.eventbus.EventCallData
import java.util.concurrent.CopyOnWriteArrayList

/** Hands call signals to its subscribers on the main thread. */
object CallEventBus {
    private val subscribers = CopyOnWriteArrayList<(EventCallData) -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    fun subscribe(subscriber: (EventCallData) -> Unit) {
        // Matched by equals, so the same lambda instance registers once; a new lambda is a new
        // subscriber.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber)
    }

    fun unsubscribe(subscriber: (EventCallData) -> Unit) {
        subscribers.remove(subscriber)
    }

    fun publish(data: EventCallData) {
        if (Looper.myLooper() == Looper.getMainLooper()) subscribers.forEach { it(data) }
        else main.post { subscribers.forEach { it(data) } }
    }
}
