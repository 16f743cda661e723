package app.flow

import app.coroutines.threadContextElements
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * [StateFlowCollector] is a [FlowCollector] which collects flow and emits values in the context.
 */
private class StateFlowCollector(
    collector: FlowCollector<Any?>,
    private val context: CoroutineContext
) : FlowCollector<Any?> {

    /**
     * Built once from the collector's context rather than on every emit.
     */
    private val state = threadContextElements(context)

    /**
     * Held as a property, so every emit passes the same function object instead of creating a new
     * one.
     */
    private val collect: suspend (value: Any?) -> Unit = { value ->
        collector.emit(value)
    }

    override suspend fun emit(value: Any?) {
        emitUndispatched(context, value, state, collect)
    }
}
