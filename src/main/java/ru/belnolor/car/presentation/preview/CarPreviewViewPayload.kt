/*
 * Holds the preview's load state, whether exiting collapses the card, and the bottom inset.
 */
package ru.belnolor.car.presentation.preview

import ru.belnolor.car.domain.entity.CarPreview
import ru.belnolor.common.domain.ScreenState

data class CarPreviewViewPayload(
    val screenState: ScreenState<CarPreview>,
    val collapseOnExit: Boolean,
    val bottomInsets: Int,
)
