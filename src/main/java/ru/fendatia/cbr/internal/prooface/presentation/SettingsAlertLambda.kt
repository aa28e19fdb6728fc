/*
 * Resolves four localized strings through the view model, one after another, and packs them into
 * an AlertContent that is handed to the state's withAlert.
 */
package ru.fendatia.cbr.internal.prooface.presentation

internal class SettingsAlertLambda(
    private val viewModel: LivenessViewModel,
) {

    // Returns the screen state with the "lack of settings permissions" alert texts attached.
    suspend fun invoke(state: LivenessViewModel.ScreenState): LivenessViewModel.ScreenState {
        val message = viewModel.getString("sns_alert_lackOfSettingsPermissions")
        val okLabel = viewModel.getString("sns_alert_action_ok")
        val dontShowLabel = viewModel.getString("sns_alert_action_dont_show")
        val cancelLabel = viewModel.getString("sns_alert_action_cancel")
        // AlertContent takes its arguments by position, so the labels must stay in the order
        // message, ok, don't show, cancel.
        return state.withAlert(LivenessViewModel.AlertContent(message, okLabel, dontShowLabel, cancelLabel))
    }

}
