package ru.belnolor.rents_history.presentation.rides

import ru.belnolor.components.error.UiError
import ru.belnolor.ride_route_ui.domain.entity.RideRoutePreview

/**
 * One-off commands of the rides tab for its view, kept apart from the rendered state.
 */
internal sealed class RidesViewCommand {
    data class ShowError(
        val message: UiError,
        val error: ((String) -> Unit)? = null,
    ) : RidesViewCommand()

    /** Map previews of these routes are to be drawn off screen and handed back one by one. */
    data class GenerateRoutePreviews(val routes: List<RideRoutePreview>) : RidesViewCommand()

    data class OpenLink(val link: String) : RidesViewCommand()
}
