/*
 * Handler for retryWhen: for each upstream error it either emits a timer, which makes the source
 * resubscribe after the delay, or re-emits the error to end the chain. Only connect, timeout and
 * unknown-host failures are retried.
 */
package com.jaltavel.baselibrary.utils.http.function

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/** Sends a call again after a network failure, up to maxRetries times, waiting retryDelayMillis. */
class RetryWithDelay(
    private val maxRetries: Int = 3,
    private val retryDelayMillis: Long = 3000
) : Function<Observable<out Throwable>, ObservableSource<*>> {
    /**
     * Counts over the instance's whole life and is never reset, so each request chain needs its
     * own instance.
     */
    private var retryCount = 0

    override fun apply(errors: Observable<out Throwable>): ObservableSource<*> =
        errors.flatMap { e ->
            val network = e is ConnectException || e is SocketTimeoutException || e is UnknownHostException
            // ++retryCount runs only for network errors, because && short-circuits. With the
            // defaults, three network failures each wait 3000 ms and retry, and the fourth reaches
            // the subscriber, so there are at most four attempts.
            if (network && ++retryCount <= maxRetries) {
                Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            } else {
                // Non-network errors pass through at once, without any delay.
                Observable.error<Any>(e)
            }
        }
}
