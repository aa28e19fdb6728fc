/*
 * Holds one-shot commands for the bank card list screen: show a titled dialog whose row taps go to
 * clickAction, or show a UiError whose action taps go to onActionClick.
 */
package ru.belnolor.bank_cards.presentation.list

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.UiData

internal sealed class BankCardsListViewCommand {

    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit,
    ) : BankCardsListViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : BankCardsListViewCommand()
}
