/*
 * Marks a component whose flush ProcessorHub calls from a coroutine.
 */
package ru.fendatia.cbr.internal.log.cacher

interface Flushable {
    suspend fun flush()
}
