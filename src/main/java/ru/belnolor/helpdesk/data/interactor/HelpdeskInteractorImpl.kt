/*
 * Implements HelpdeskInteractor by forwarding both calls straight to the repository. The return
 * types are inferred from it, with no added logic.
 */
package ru.belnolor.helpdesk.data.interactor

import ru.belnolor.helpdesk.domain.entity.HelpdeskTicket
import ru.belnolor.helpdesk.domain.interactor.HelpdeskInteractor
import ru.belnolor.helpdesk.domain.repo.HelpdeskRepo

internal class HelpdeskInteractorImpl(
    private val repo: HelpdeskRepo,
) : HelpdeskInteractor {

    override suspend fun sendTicket(ticket: HelpdeskTicket) = repo.sendTicket(ticket)

    override suspend fun loadGroups() = repo.loadGroups()
}
