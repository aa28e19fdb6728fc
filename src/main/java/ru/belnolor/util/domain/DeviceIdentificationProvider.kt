/*
 * Contract exposing two string identifiers for the device: an id and a UUID.
 */
package ru.belnolor.util.domain

interface DeviceIdentificationProvider {
    fun getDeviceId(): String
    fun getDeviceUuid(): String
}
