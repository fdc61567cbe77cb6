/*
 * Adds a launch helper to any CoroutineScope. By default it runs on Dispatchers.IO, names the
 * coroutine after the scope, and attaches a handler that ignores errors.
 */
package app.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Ignores every throwable it receives.
 */
private val defaultExceptionHandler = CoroutineExceptionHandler { _, throwable ->
    // Default empty exception handler
}

fun CoroutineScope.launchWithDispatcher(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    exceptionHandler: CoroutineExceptionHandler = defaultExceptionHandler,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    // The name combines the scope's class name and hash code. For example, scope class Foo with
    // hash 42 gives "Foo_42".
    return launch(
        dispatcher +
        CoroutineName((this::class.java).simpleName+"_"+hashCode()) +
        exceptionHandler, // CoroutineExceptionHandler
        block = block
    )
}
