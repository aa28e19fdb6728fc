/*
 * Koin singleton handler that reacts only to the Ok action id.
 */
package ru.belnolor.safety_check.ui

import org.koin.core.annotation.Single
import ru.belnolor.safety_check.entity.Ok
import ru.belnolor.safety_check.utils.runSafetyAction

@Single
class SafetyDialogActionHandlerImpl : SafetyDialogActionHandler {

    override fun handleAction(action: String) {
        // Any other id, including unknown strings, is ignored silently.
        if (Ok.id == action) {
            runSafetyAction()
        }
    }
}
