/*
 * One-shot commands to the refuel card screen: an error with an action callback, or the
 * someone-took-card notice.
 */
package ru.belnolor.gas_stations.presentation.refuel_card

import ru.belnolor.components.error.UiError

sealed class RefuelCardViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) ->Unit
    ): RefuelCardViewCommand()
    object ShowSeemsSomeoneTookCard : RefuelCardViewCommand()
}
