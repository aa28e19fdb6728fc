/*
 * Holds the endpoint, key and adjustable sending values, and checks the timer delay and batch size
 * each time they are set; only code in this module can create it.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.configuration

import java.security.InvalidParameterException

import ru.pellalor.platform.clickstream.clickstreamlite.ClickstreamLogger
import ru.pellalor.platform.clickstream.clickstreamlite.internal.utils.ClickstreamLoggerStubImpl

class ClickstreamSettings internal constructor(
    val url: String,
    val apiKey: String,
) {

    private val label: String = ""

    var timerDelay: Long = 10000L
        set(value) {
            // A delay of 1000 or less throws, so 1001 is the smallest accepted value, and on
            // failure the previous value stays.
            if (value <= 1000L) throw InvalidParameterException("Задержка таймера не может быть меньше 1 секунды")
            field = value
        }

    var batchSize: Int = 10
        set(value) {
            // Zero or negative sizes throw and leave the current value unchanged.
            if (value <= 0) throw InvalidParameterException("Размер пакета не может быть меньше или равен 0")
            field = value
        }

    /**
     * Always the stub implementation, and read-only.
     */
    val logger: ClickstreamLogger = ClickstreamLoggerStubImpl()

}
