/*
 * Adds a suspending load from an input stream and a save of one payload to an output stream on top
 * of sending.
 */
package ru.fendatia.cbr.internal.log.cacher

import java.io.InputStream
import java.io.OutputStream

interface StreamCache<Payload> : PayloadSender<Payload> {
    suspend fun load(inputStream: InputStream): Boolean
    suspend fun save(value: Payload, outputStream: OutputStream)
}
