package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

internal interface BatteryLevelProvider {
    /**
     * Charge in percent, or an empty string when it cannot be read.
     */
    fun batteryLevel(): String
}
