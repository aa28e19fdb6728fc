/*
 * Lists the destinations the confirmation screen can navigate to, each carrying what its target
 * needs. Objects carry no payload, and data classes wrap start params. The sealed hierarchy lets
 * the router's when cover every case without an else.
 */
package ru.belnolor.confirmation.navigation

import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

sealed class ConfirmationPath {

    object AppSettings : ConfirmationPath()

    object Exit : ConfirmationPath()

    data class Restrictions(
        val params: RestrictionsStartParams
    ) : ConfirmationPath()

    /**
     * The description may be null, but an error description is always required.
     */
    data class Quiz(
        val description: QuizDescription?,
        val error: QuizErrorDescription
    ) : ConfirmationPath()

    data class BookingExtra(
        val params: ConstructorBookingStartParams
    ) : ConfirmationPath()

    data class PayRentDebts(
        val params: PayStartParams
    ) : ConfirmationPath()
}
