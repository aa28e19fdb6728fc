/*
 * Contract for choosing coroutine dispatchers; default(), io() and getMain() only forward to the
 * abstract members, so an implementer supplies just three.
 */
package ru.belnolor.util.domain

import kotlinx.coroutines.CoroutineDispatcher

interface DispatchersProvider {
    val default: CoroutineDispatcher
    fun main(isImmediate: Boolean = false): CoroutineDispatcher
    val io: CoroutineDispatcher

    fun default(): CoroutineDispatcher = default

    fun io(): CoroutineDispatcher = io

    fun getMain(isImmediate: Boolean = false): CoroutineDispatcher = main(isImmediate)
}
