/*
 * Contract for turning an unsafe result into a dialog error for the UI.
 */
package ru.belnolor.safety_check.ui

import ru.belnolor.components.error.UiError
import ru.belnolor.safety_check.entity.SafetyResult

interface SafetyDialogUiFactory {

    fun createUiError(safetyResult: SafetyResult.Unsafe): UiError
}
