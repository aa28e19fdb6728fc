/*
 * Supplies the device identifier as a non-null string.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

internal interface DeviceIdProvider {
    fun deviceId(): String
}
