/*
 * A sealed set of ways to show an error: a list of UiData items or one of two dialog kinds built
 * from TitledDialogUiData, each with a cancellable flag.
 */
package ru.belnolor.components.error

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.util.android.utils.recycler.UiData

sealed interface UiError {

    data class Items(
        val uiItems: List<UiData>,
        val isCancellable: Boolean
    ) : UiError

    data class TitledDialog(
        val titledDialogUiData: TitledDialogUiData,
        val isCancellable: Boolean
    ) : UiError

    data class InternetProblemDialog(
        val titledDialogUiData: TitledDialogUiData,
        val isCancellable: Boolean
    ) : UiError
}
