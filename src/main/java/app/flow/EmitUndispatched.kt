/*
 * Runs one collector call with the context's thread state installed on the calling thread, then
 * undoes each element in reverse order.
 */
package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Runs [collect] for [value] on the current thread with the thread state of [context] installed,
 * then restores the thread's own state.
 */
internal suspend fun emitUndispatched(
    context: CoroutineContext,
    value: Any?,
    state: List<ThreadContextElement<Any?>>,
    collect: suspend (Any?) -> Unit
) {
    val saved = state.map { it.updateThreadContext(context) }
    try {
        collect(value)
    } finally {
        // Reverse order restores what each update saw, so nested elements unwind like a stack.
        for (i in state.indices.reversed()) {
            state[i].restoreThreadContext(context, saved[i])
        }
    }
}
