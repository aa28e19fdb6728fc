/*
 * Reads the battery charge level as a percentage from the system BatteryManager, fetching the
 * manager again on every call.
 */
package ru.belnolor.util.android.service

import android.content.Context
import android.os.BatteryManager

class BatteryService(private val context: Context) {
    fun getBatteryCapacity(): Int {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
}
