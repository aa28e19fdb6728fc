/*
 * Maps the dispatcher contract onto kotlinx.coroutines Dispatchers: Default, IO, and Main or its
 * immediate variant.
 */
package ru.belnolor.util.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class DispatchersProviderImpl : DispatchersProvider {

    override val default: CoroutineDispatcher
        get() = Dispatchers.Default

    override fun main(isImmediate: Boolean): CoroutineDispatcher {
        // Main.immediate runs work at once when already on the main thread instead of posting it.
        return Dispatchers.Main.let { if (isImmediate) it.immediate else it }
    }

    override val io: CoroutineDispatcher
        get() = Dispatchers.IO
}
