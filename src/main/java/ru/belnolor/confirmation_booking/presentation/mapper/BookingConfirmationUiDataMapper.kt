/*
 * Specializes the shared confirmation UI mapper for booking and overrides only the toolbar built
 * for the sending state.
 */
package ru.belnolor.confirmation_booking.presentation.mapper

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.confirmation.R
import ru.belnolor.confirmation.presentation.mapper.ConfirmationUiDataMapper
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.domain.ResourceManager

class BookingConfirmationUiDataMapper(
    private val resourceManager: ResourceManager
) : ConfirmationUiDataMapper() {

    /**
     * The title is read through ResourceManager on every call and converted to the char-sequence
     * form that ToolbarUiData takes.
     */
    override fun createSendingToolbar() = ToolbarUiData(
        title = resourceManager.getString(R.string.b).toCharSequenceString(),
    )

}
