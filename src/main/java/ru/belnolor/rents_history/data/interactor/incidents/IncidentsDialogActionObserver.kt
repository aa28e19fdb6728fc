/*
 * Read side of the incidents dialog action stream, exposed as a Flow.
 */
package ru.belnolor.rents_history.data.interactor.incidents

import kotlinx.coroutines.flow.Flow

interface IncidentsDialogActionObserver {

    fun observe(): Flow<IncidentsDialogAction>

}
