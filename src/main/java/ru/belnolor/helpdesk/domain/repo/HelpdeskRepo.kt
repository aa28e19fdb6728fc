/*
 * Data-layer contract with the same suspending signatures as the interactor: group loading and
 * ticket sending with a result.
 */
package ru.belnolor.helpdesk.domain.repo

import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskSendTicketResult
import ru.belnolor.helpdesk.domain.entity.HelpdeskTicket

interface HelpdeskRepo {

    suspend fun loadGroups(): List<HelpdeskGroup>

    suspend fun sendTicket(ticket: HelpdeskTicket): HelpdeskSendTicketResult
}
