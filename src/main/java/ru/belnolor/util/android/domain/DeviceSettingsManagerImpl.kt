/*
 * Reports the OS release, device model and manufacturer from Build. A null model or manufacturer
 * is replaced with a fixed literal string.
 */
package ru.belnolor.util.android.domain

import android.content.Context
import android.os.Build
import ru.belnolor.util.domain.DeviceSettingsManager

class DeviceSettingsManagerImpl(private val context: Context) : DeviceSettingsManager {

    override fun getOsVersion(): String {
            return Build.VERSION.RELEASE
        }

    override fun getModel(): String {
            return Build.MODEL ?: "null"
        }

    override fun getManufacturer(): String {
            return Build.MANUFACTURER ?: "0"
        }
}
