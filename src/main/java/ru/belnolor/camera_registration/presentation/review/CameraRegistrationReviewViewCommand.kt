package ru.belnolor.camera_registration.presentation.review

import ru.belnolor.components.error.UiError

/**
 * One-off commands from the review screen to its view; the only case is ShowError, which carries
 * its own action and dismiss callbacks.
 */
internal sealed class CameraRegistrationReviewViewCommand {

    internal data class ShowError(
        val uiError: UiError,
        val onActionClick: ((UiError) -> Unit),
        val onDismissAction: ((UiError) -> Unit),
    ) : CameraRegistrationReviewViewCommand()
}
