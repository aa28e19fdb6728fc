package ru.belnolor.cars.presentation.effects.base

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Contract for one map side effect handling intents of type T.
 */
interface MapEffect<T> {

    /**
     * Payload getters read current state and the Out callbacks emit results, further commands or
     * follow-up intents; an implementation may launch work in the given scope instead of finishing
     * synchronously.
     */
    fun apply(
        intent: T,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> @JvmSuppressWildcards Any?,
        controlsPayloadIn: () -> @JvmSuppressWildcards Any?,
        objectsPayloadOut: (@JvmSuppressWildcards Any?) -> Unit,
        controlsPayloadOut: (@JvmSuppressWildcards Any?) -> Unit,
        commandsOut: (@JvmSuppressWildcards Any?) -> Unit,
        intentsOut: (@JvmSuppressWildcards MapIntent) -> Unit,
    )
}
