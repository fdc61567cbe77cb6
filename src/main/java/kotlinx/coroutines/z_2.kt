/*
 * Merges coroutine contexts, treating y_2 elements apart from ordinary ones, and walks
 * continuation stack frames. d falls back to plain context addition unless the added context holds
 * a y_2, then calls a with isNewCoroutine false, while e always calls a with true and adds
 * Dispatchers.Default when no interceptor remains. f and g follow callerFrame links looking for a
 * d2_2 frame.
 */
@file:JvmName("z_2")

package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

// 上下文中是否含有 y_2 元素
private fun c(context: CoroutineContext): Boolean {
    var has = false
    // The fold visits every element with no early exit, so y_2 is found wherever it sits.
    context.fold(Unit) { _, e -> if (e is y_2) has = true }
    return has
}

// 合并两个上下文，y_2 元素按 key 合并，新协程时复制
private fun a(context: CoroutineContext, addedContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    val hasElement = c(context)
    val hasAddedElement = c(addedContext)

    return if (!hasElement && !hasAddedElement) context + addedContext
    else {
        var result = addedContext
        val folded = context.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
            if (element !is y_2) {
                return@fold acc + element
            }
            // A y_2 key also present in result is removed from result, so result ends up holding
            // only keys that context lacks.
            val newElement = result[element.key]
            if (newElement == null) {
                val elementToAdd = if (isNewCoroutine) {
                    element.g()
                } else {
                    element
                }
                return@fold acc + elementToAdd
            }
            result = result.minusKey(element.key)
            val merged = element.B(newElement)
            acc + merged
        }
        if (!hasAddedElement) {
            folded + result
        } else {
            // Leftover added y_2 elements pass through g() before joining folded; other elements
            // keep as they are.
            result = result.fold(EmptyCoroutineContext as CoroutineContext) { acc, e ->
                if (e is y_2) acc + e.g() else acc + e
            }

            folded + result
        }
    }
}

public fun d(context: CoroutineContext, addedContext: CoroutineContext): CoroutineContext {
    return if (!c(addedContext)) {
        context + addedContext
    } else {
        a(context, addedContext, isNewCoroutine = false)
    }
}

// 没有拦截器时补上 Dispatchers.Default
public fun CoroutineScope.e(context: CoroutineContext): CoroutineContext {
    val combined = a(coroutineContext, context, isNewCoroutine = true)
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        combined + Dispatchers.Default else combined
}

// 沿调用栈向上查找 d2_2，遇到 o0_2 时停止
public tailrec fun f(continuation: CoroutineStackFrame): d2_2<*>? {
    // The walk stops at an o0_2 frame or the top frame, returning null in both cases.
    if (continuation is o0_2) return null
    val caller = continuation.callerFrame ?: return null
    if (caller is d2_2<*>) return caller
    return f(caller)
}

public fun <T> Continuation<T>.g(context: CoroutineContext, oldValue: Any?): d2_2<*>? {
    if (this !is CoroutineStackFrame) return null
    // Without the e2_2.a key no frame walk happens.
    if (context[e2_2.a] == null) return null
    val frame = f(this)
    frame?.s0(context, oldValue)
    return frame
}

public fun CoroutineContext.b(): String? {
    return null
}
