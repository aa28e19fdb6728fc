/*
 * Sends one payload from a coroutine and returns a Boolean result.
 */
package ru.fendatia.cbr.internal.log.cacher

interface PayloadSender<Payload> {
    suspend fun send(value: Payload): Boolean
}
