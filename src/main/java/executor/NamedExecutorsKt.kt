/*
 * Builds Executors that hand each command to a coroutine dispatcher and rename the running thread
 * for the length of that command. defaultNamedExecutor and ioNamedExecutor choose the Default or
 * IO dispatcher. dispatchWithThreadName wraps the command for dispatch. runWithThreadName does the
 * renaming, for example turning "worker-1" with prefix "net" into "net--worker-1".
 */
@file:JvmName("NamedExecutorsKt")

package executor

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun defaultNamedExecutor(threadNamePrefix: String): Executor {
    return Dispatchers.Default.dispatcherNamedExecutor(threadNamePrefix)
}

fun ioNamedExecutor(threadNamePrefix: String): Executor {
    return Dispatchers.IO.dispatcherNamedExecutor(threadNamePrefix)
}

// Runs each command on the dispatcher, with the thread name prefixed while it runs.
fun CoroutineDispatcher.dispatcherNamedExecutor(threadNamePrefix: String): Executor {
    return Executor { command ->
        dispatchWithThreadName(this, threadNamePrefix, command)
    }
}

fun dispatchWithThreadName(dispatcher: CoroutineDispatcher, threadNamePrefix: String, command: Runnable) {
    dispatcher.dispatch(dispatcher, Runnable {
        runWithThreadName(threadNamePrefix, command)
    })
}

fun runWithThreadName(threadNamePrefix: String, command: Runnable) {
    val currentThread = Thread.currentThread()
    val originalName = currentThread.name
    currentThread.name = threadNamePrefix + "--" + originalName
    try {
        command.run()
    } finally {
        // This runs in finally, so a pooled thread whose command threw still gets its old name
        // back for later tasks.
        currentThread.name = originalName
    }
}
