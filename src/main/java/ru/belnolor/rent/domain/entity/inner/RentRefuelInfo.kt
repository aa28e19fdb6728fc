/*
 * Refuel state: three flags plus card number, bonus and message strings.
 */
package ru.belnolor.rent.domain.entity.inner

data class RentRefuelInfo(
    val cardNumber: String,
    val isRefuelAvailable: Boolean,
    val isRefuelNeeded: Boolean,
    val isFarAwayFromStation: Boolean,
    val refuelBonus: String,
    val refuelMessage: String
)
