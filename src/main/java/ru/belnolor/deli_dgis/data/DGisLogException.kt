/*
 * Wraps a LogMessage as a RuntimeException carrying the log text, with a stack trace of one frame
 * pointing at the message's file and line.
 */
package ru.belnolor.deli_dgis.data

import ru.alneria.sdk.platform.LogMessage

data class DGisLogException(val logMessage: LogMessage) : RuntimeException(logMessage.text) {
    /**
     * Class and method names stay empty; only file and line come from the message.
     */
    override fun getStackTrace(): Array<StackTraceElement> =
        arrayOf(
            StackTraceElement(
                /* declaringClass = */ "",
                /* methodName = */ "",
                /* fileName = */ logMessage.file,
                /* lineNumber = */ logMessage.line,
            )
        )
}
