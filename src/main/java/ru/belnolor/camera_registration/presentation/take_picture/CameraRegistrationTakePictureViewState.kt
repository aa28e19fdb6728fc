/*
 * Describes what the take-picture screen renders: torch and mask drawables, title text, the
 * selected segment and optional segment titles. It is rebuilt by copy, for example only flashId on
 * torch changes.
 */
package ru.belnolor.camera_registration.presentation.take_picture

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.belnolor.camera_registration.domain.entity.MaskSegment
import ru.belnolor.design_system.data.text.ComponentText

internal data class CameraRegistrationTakePictureViewState(
    @DrawableRes val flashId: Int,
    val title: ComponentText,
    @DrawableRes val maskId: Int,
    val selectedSegment: MaskSegment,
    val segmentsData: SegmentsData?
) {
    /**
     * Both titles are required; the view model sets segmentsData to null instead of building this
     * with one title.
     */
    data class SegmentsData(
        @StringRes val leftTitleId: Int,
        @StringRes val rightTitleId: Int
    )
}
