/*
 * Reads the charge from BatteryManager's capacity property and returns it as text, such as "87".
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import android.content.Context
import android.os.BatteryManager

internal class BatteryLevelProviderImpl(
    private val context: Context,
) : BatteryLevelProvider {

    override fun batteryLevel(): String {
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return ""
        val level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        // Any reading outside 0..100 gives an empty string, as does a missing BatteryManager.
        return if (level in 0..100) level.toString() else ""
    }
}
