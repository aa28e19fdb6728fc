package ru.belnolor.util.domain

import kotlinx.coroutines.CoroutineDispatcher

interface DispatchersProvider {
    fun getDefault(): CoroutineDispatcher
    /**
     * The default is false, so callers get the plain main dispatcher unless they ask otherwise.
     */
    fun main(isImmediate: Boolean = false): CoroutineDispatcher
    fun getIo(): CoroutineDispatcher
}
