/*
 * Actions from the incidents dialog: a selection carrying optional incident and group ids, or
 * closing.
 */
package ru.belnolor.rents_history.data.interactor.incidents

sealed class IncidentsDialogAction {

    data class SelectDataIncident(
        val incidentId: String? = null,
        val groupId: String? = null,
    ) : IncidentsDialogAction()

    object Closed : IncidentsDialogAction()

}
