/*
 * Defines one shared Throwable that signals a failed rent update.
 */
package ru.belnolor.rent.domain.exceptions

class RentUpdateException private constructor() : Throwable(message = "Error rent update") {

    companion object {
        val RENT_UPDATE_ERROR = RentUpdateException()
    }
}
