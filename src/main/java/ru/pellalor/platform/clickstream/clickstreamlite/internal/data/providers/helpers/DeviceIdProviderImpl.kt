package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import android.content.Context
import java.util.UUID

internal class DeviceIdProviderImpl(
    private val context: Context,
    private val preferences: DeviceIdPreferences,
) : DeviceIdProvider {

    /**
     * Generated once and stored, so it stays the same for the installation.
     */
    override fun deviceId(): String =
        preferences.getDeviceId(context) ?: UUID.randomUUID().toString().also {
            preferences.saveDeviceId(context, it)
        }
}
