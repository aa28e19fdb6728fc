/*
 * Everything the screen renders: the e-mail field's data and the submit button's data.
 */
package ru.belnolor.settings.presentation.email

import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.text_input.TextInputData

internal data class EmailViewState(
    val textInputData: TextInputData,
    val primaryButtonData: PrimaryButtonData,
)
