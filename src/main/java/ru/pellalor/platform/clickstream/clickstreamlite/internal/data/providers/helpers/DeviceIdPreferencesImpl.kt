/*
 * Keeps the device id as one string in a private SharedPreferences file; getDeviceId returns null
 * until an id is saved.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import android.content.Context

internal class DeviceIdPreferencesImpl : DeviceIdPreferences {

    override fun getDeviceId(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, null)

    override fun saveDeviceId(context: Context, deviceId: String) {
        // apply writes to disk in the background, but getDeviceId sees the new value at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_DEVICE_ID, deviceId).apply()
    }

    private companion object {
        const val PREFS_NAME = "clickstream_lite"
        const val KEY_DEVICE_ID = "device_id"
    }
}
