/*
 * Contract returning the device manufacturer, OS version and model as strings.
 */
package ru.belnolor.util.domain

interface DeviceSettingsManager {
    fun getManufacturer(): String
    fun getOsVersion(): String
    fun getModel(): String
}
