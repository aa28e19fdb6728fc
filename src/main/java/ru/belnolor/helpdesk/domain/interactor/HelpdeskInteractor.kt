/*
 * Suspending contract for loading helpdesk groups and sending a ticket that yields a send result,
 * so callers need a coroutine.
 */
package ru.belnolor.helpdesk.domain.interactor

import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskSendTicketResult
import ru.belnolor.helpdesk.domain.entity.HelpdeskTicket

interface HelpdeskInteractor {

    suspend fun loadGroups(): List<HelpdeskGroup>

    suspend fun sendTicket(ticket: HelpdeskTicket): HelpdeskSendTicketResult
}
