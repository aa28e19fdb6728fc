package ru.belnolor.rent.invoice.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.ride_route_ui.domain.entity.RideRoutePreview
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * One-off commands of the invoice sheet to its fragment.
 */
internal sealed class RentInvoiceViewCommand {

    /** A titled dialog (the car feedback form); onDismiss runs when it closes by any way. */
    data class ShowDialog(
        val uiData: TitledDialogUiData,
        val onClick: (ClickData) -> Unit,
        val cancelable: Boolean,
        val onDismiss: () -> Unit,
    ) : RentInvoiceViewCommand()

    /** Draws the ride's route into the off-screen map stub; the result comes back to the view model. */
    data class GenerateRoutePreview(val routePreview: RideRoutePreview) : RentInvoiceViewCommand()

    /** Shares the text (the promo code offer) through the system share sheet. */
    data class ShowShare(val text: String) : RentInvoiceViewCommand()
}
