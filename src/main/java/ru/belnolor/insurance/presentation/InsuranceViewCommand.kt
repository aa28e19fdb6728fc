package ru.belnolor.insurance.presentation

import ru.belnolor.components.error.UiError

/**
 * One-off commands of the insurance sheet: Hide slides the sheet away, Exit removes the screen.
 */
internal sealed class InsuranceViewCommand {

    object Hide : InsuranceViewCommand()

    object Exit : InsuranceViewCommand()

    data class ShowError(val uiError: UiError) : InsuranceViewCommand()
}
