/*
 * Contract for a logger that takes tagged errors with their Throwable and tagged debug messages.
 */
package ru.pellalor.platform.clickstream.clickstreamlite

interface ClickstreamLogger {

    fun logError(tag: String, throwable: Throwable)

    fun logDebug(tag: String, message: String)

}
