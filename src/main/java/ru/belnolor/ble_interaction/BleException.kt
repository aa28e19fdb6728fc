/*
 * BLE failures as one sealed set; each is an IllegalStateException, and NoPermission carries the
 * permission names.
 */
package ru.belnolor.ble_interaction

sealed class BleException :
    IllegalStateException() {

    class NoPermission(val permissions: List<String>) : BleException()

    class Disabled : BleException()

    class NoTelemetryException() : BleException()
}
