package ru.belnolor.rents_history.navigation

import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceReason
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.rents_history.domain.entity.HistoryPaymentItem
import ru.belnolor.rents_history.domain.entity.RideItem
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.util.extensions.formatDate

/**
 * Converts ride and payment history items into RentsHistoryPath destinations and builds each one's
 * start parameters. The details screens get a date title that is formatted with DATE_PATTERN. The
 * locale comes from LanguageProvider and is read on every call, so a language change applies to
 * the next navigation.
 */
internal class NavigationMapper(private val languageProvider: LanguageProvider) {

    /**
     * Ride details are added to the back stack, and the ride's start date becomes the title.
     */
    fun toRideInfo(ride: RideItem): RentsHistoryPath.RideInfo = RentsHistoryPath.RideInfo(
        RideDetailsStartParams(
            rentId = ride.rentId,
            title = ride
                .startedAt
                .date
                .formatDate(DATE_PATTERN, languageProvider.getLocale())
        ),
        true
    )

    /**
     * Only the rent id comes from the ride, and the reason is fixed to RentInvoiceReason.Test.
     */
    fun toRentInvoice(ride: RideItem): RentsHistoryPath.RentInvoice = RentsHistoryPath.RentInvoice(
        RentInvoiceStartParams(
            rentId = ride.rentId,
            reason = RentInvoiceReason.Test
        )
    )

    fun toPaymentDetails(historyPaymentItem: HistoryPaymentItem): RentsHistoryPath.PaymentDetails =
        RentsHistoryPath.PaymentDetails(
            PaymentDetailsStartParams(
                historyPaymentItem.id,
                historyPaymentItem.violatedAt.date.formatDate(DATE_PATTERN, languageProvider.getLocale()),
                historyPaymentItem.type
            ),
            true
        )

    private companion object {
        // This pattern gives an unpadded day, the full month name in the given locale and a
        // four-digit year.
        private const val DATE_PATTERN = "d MMMM yyyy"
    }
}
