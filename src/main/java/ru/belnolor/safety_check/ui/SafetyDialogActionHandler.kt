/*
 * Contract for reacting to a dialog action given by its string id.
 */
package ru.belnolor.safety_check.ui

interface SafetyDialogActionHandler {
    fun handleAction(action: String)
}
