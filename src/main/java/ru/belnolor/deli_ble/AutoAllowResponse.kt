/*
 * Validator that accepts every GATT response unconditionally; it is the factory's default.
 */
package ru.belnolor.deli_ble

object AutoAllowResponse : GattResponseValidator {
    override fun isValid(): Boolean = true
}
