/*
 * Builds a Continuation<Unit> that starts a suspend lambda with a receiver without passing through
 * the context's interceptor, and provides a helper that wraps a continuation with its interceptor
 * when it is a ContinuationImpl. Compiled lambdas that already extend BaseContinuationImpl are
 * built through their own create. Any other lambda is wrapped in a small state machine that calls
 * it as a Function2 on the first resume and passes its final value on at the second. The file-wide
 * suppression lets the code reach standard-library members that are internal, such as
 * throwOnFailure and probeCoroutineCreated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * 创建不经过[kotlin.coroutines.ContinuationInterceptor]拦截的协程Continuation
 */
internal fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Debug probes may wrap the completion, so every later step uses probeCompletion rather than
    // the raw completion.
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled suspend lambda is itself a BaseContinuationImpl, and create returns a fresh
    // instance bound to this receiver and completion.
    return if (this is BaseContinuationImpl)//已是BaseContinuationImpl时直接通过create创建
        create(receiver, probeCompletion)
    else {
        //拿到Continuation的context对象
        val context = probeCompletion.context
        // RestrictedContinuationImpl only allows an empty context. Any other context needs
        // ContinuationImpl so that intercepted() can find the interceptor later.
        if (context === EmptyCoroutineContext)
        //空的时候，创建一个匿名内部类
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                // The state is 0 before start, 1 after the lambda has been invoked and 2 once it
                // has finished; any resume beyond that throws.
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // A failed first resume rethrows here, before the lambda ever runs.
                            result.throwOnFailure()
                            // 执行外层传入的lambda对象，并返回执行结果
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        // The lambda was given this object as its continuation, so when it
                        // finishes after suspending, its result arrives here and is returned to
                        // the completion, or thrown.
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else //有context
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                /**
                 * Same state machine as the empty-context branch, but built on ContinuationImpl so
                 * it carries the context.
                 */
                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.throwOnFailure()
                            // 执行外层传入的lambda对象，并返回执行结果
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * 是[ContinuationImpl]时返回其拦截后的Continuation，否则返回自身
 */
internal fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
