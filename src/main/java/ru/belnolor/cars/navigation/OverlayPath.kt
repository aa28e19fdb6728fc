package ru.belnolor.cars.navigation

import ru.belnolor.customers.navigation.CustomersStartParams
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams

/**
 * Screens the cars map opens in its overlay container (OverlayRouter); each carries what its
 * screen needs to start.
 */
sealed class OverlayPath {
    data object TutorialStories : OverlayPath()

    data class Invoice(val params: RentInvoiceStartParams) : OverlayPath()

    data class Debts(val params: DebtsStartParams.Destination) : OverlayPath()

    data class RatingChanges(val params: ProfileRatingStartParams) : OverlayPath()

    data class SignInMosRu(val params: CustomersStartParams) : OverlayPath()
}
