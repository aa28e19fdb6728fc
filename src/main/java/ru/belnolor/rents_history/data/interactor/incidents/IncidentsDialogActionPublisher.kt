/*
 * Write side of the incidents dialog action stream; callers push actions here.
 */
package ru.belnolor.rents_history.data.interactor.incidents

interface IncidentsDialogActionPublisher {

    fun publish(action: IncidentsDialogAction)

}
