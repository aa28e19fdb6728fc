/*
 * Sealed command type for the review screen, whose only case shows an error.
 */
package ru.belnolor.camera_registration.presentation.review

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed class CameraRegistrationReviewViewCommand {

    /**
     * The retry callback takes a String, and the execute callback takes a nullable ClickData.
     */
    internal data class ShowError(
        val ui: UiError,
        val onRetryAction: (String) -> Unit,
        val onExecuteAction: (ClickData?) -> Unit,
    ) : CameraRegistrationReviewViewCommand()
}
