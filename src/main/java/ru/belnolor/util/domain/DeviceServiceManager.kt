/*
 * Contract with one yes-or-no query on whether Play services are available.
 */
package ru.belnolor.util.domain

interface DeviceServiceManager {
    fun isPlayServicesAvailable(): Boolean
}
