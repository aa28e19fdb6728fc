/*
 * One-off commands from the rating details view model: scroll to the top, scroll to a list
 * position, or show an error.
 */
package ru.belnolor.profile_rating.presentation.rating_details

import ru.belnolor.components.error.UiError

internal sealed class RatingDetailsViewCommand {

    object ScrollToTop : RatingDetailsViewCommand()

    data class ScrollToFaq(val position: Int) : RatingDetailsViewCommand()

    data class ShowError(val uiError: UiError, val onActionClick: (Any?) -> Unit) : RatingDetailsViewCommand()
}
