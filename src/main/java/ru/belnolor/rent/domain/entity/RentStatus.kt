/*
 * Says whether the user has an active rental, carrying it when one exists.
 */
package ru.belnolor.rent.domain.entity

sealed class RentStatus {
    object NoRent : RentStatus()

    data class InRent(val rent: Rent) : RentStatus()
}
