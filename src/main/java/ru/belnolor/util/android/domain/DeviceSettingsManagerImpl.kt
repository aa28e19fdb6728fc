package ru.belnolor.util.android.domain

import android.content.Context
import android.os.Build
import ru.belnolor.util.domain.DeviceSettingsManager

class DeviceSettingsManagerImpl(private val context: Context) : DeviceSettingsManager {

    override val osVersion: String
        get() {
            return Build.VERSION.RELEASE
        }

    override val model: String
        get() {
            // A null model is reported as the text "null".
            return Build.MODEL ?: "null"
        }

    override val manufacturer: String
        get() {
            // A null manufacturer is reported as "0".
            return Build.MANUFACTURER ?: "0"
        }
}
