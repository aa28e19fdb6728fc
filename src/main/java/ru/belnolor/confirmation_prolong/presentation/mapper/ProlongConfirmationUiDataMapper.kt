/*
 * Gives the prolong confirmation flow its UI mapper, which keeps everything from
 * ConfirmationUiDataMapper except the sending toolbar, whose title comes from string resource c.
 */
package ru.belnolor.confirmation_prolong.presentation.mapper

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.confirmation.R
import ru.belnolor.confirmation.presentation.mapper.ConfirmationUiDataMapper
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.domain.ResourceManager

class ProlongConfirmationUiDataMapper(
    private val resourceManager: ResourceManager
) : ConfirmationUiDataMapper() {

    override fun createSendingToolbar(): ToolbarUiData {
        return ToolbarUiData(resourceManager.getString(R.string.c).toCharSequenceString())
    }
}
