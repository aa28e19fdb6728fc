package ru.belnolor.rents_history.presentation.ride_details

import java.io.File
import ru.belnolor.components.error.UiError
import ru.belnolor.ride_route_ui.domain.entity.RideRoutePreview

/**
 * One-off commands of the ride details screen for its view, kept apart from the rendered state.
 */
internal sealed class RideDetailsViewCommand {
    data class ShowError(
        val error: UiError,
        val retryAction: ((String) -> Unit)? = null,
    ) : RideDetailsViewCommand()

    /** The route's map preview is to be drawn off screen and handed back. */
    data class GenerateRoutePreview(val endPosition: RideRoutePreview) : RideDetailsViewCommand()

    data class ShowFileShare(val file: File) : RideDetailsViewCommand()
}
