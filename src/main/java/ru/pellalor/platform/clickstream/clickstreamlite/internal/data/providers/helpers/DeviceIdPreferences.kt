package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import android.content.Context

/**
 * Keeps the generated device id across app starts.
 */
internal interface DeviceIdPreferences {
    fun getDeviceId(context: Context): String?
    fun saveDeviceId(context: Context, deviceId: String)
}
