package ru.belnolor.rents_history.presentation.ride_route

/**
 * One-off commands of the incidents sheet besides the base sheet commands.
 */
sealed class IncidentsDialogViewCommand {

    /**
     * Scrolls the row of group chips to the selected chip.
     */
    data class ScrollGroupsToPosition(val position: Int) : IncidentsDialogViewCommand()
}
