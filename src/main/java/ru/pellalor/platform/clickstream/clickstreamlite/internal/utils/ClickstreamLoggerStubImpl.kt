/*
 * A no-op ClickstreamLogger: both methods ignore their arguments, so errors and debug messages go
 * nowhere.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.utils

import ru.pellalor.platform.clickstream.clickstreamlite.ClickstreamLogger

/**
 * Default logger of ClickstreamSettings: drops every message.
 */
internal class ClickstreamLoggerStubImpl : ClickstreamLogger {

    override fun logError(tag: String, throwable: Throwable) = Unit

    override fun logDebug(tag: String, message: String) = Unit
}
