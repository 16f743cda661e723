package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * The elements of [context] that set thread state, worked out once for a collector; each emit
 * installs them on the emitting thread and restores the thread afterwards.
 */
@Suppress("UNCHECKED_CAST")
fun threadContextElements(context: CoroutineContext): List<ThreadContextElement<Any?>> =
    context.fold(emptyList()) { elements, element ->
        if (element is ThreadContextElement<*>) elements + (element as ThreadContextElement<Any?>) else elements
    }
