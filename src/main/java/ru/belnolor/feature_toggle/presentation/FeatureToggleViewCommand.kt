/*
 * One-shot commands from the toggle view model to its view: show a variant dialog with its click
 * handler, or restart the app.
 */
package ru.belnolor.feature_toggle.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed class FeatureToggleViewCommand {
    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit,
    ) : FeatureToggleViewCommand()

    object AppRestart : FeatureToggleViewCommand()
}
