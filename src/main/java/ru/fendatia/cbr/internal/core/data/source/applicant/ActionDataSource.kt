/*
 * Suspending contract to submit an ActionRequest for an action id and ask whether it is done.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant

import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ActionRequest

internal interface ActionDataSource {
    suspend fun submitAction(actionId: String, data: ActionRequest)
    suspend fun isActionDone(actionId: String): Boolean
}
