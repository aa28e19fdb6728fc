/*
 * Delegates loading straight to the repository, returning its list and any exception unchanged.
 */
package ru.belnolor.info.domain.interactor.terms

import ru.belnolor.info.domain.repo.TermsOfServiceRepo

internal class TermsOfServiceInteractorImpl(
    private val repo: TermsOfServiceRepo
) : TermsOfServiceInteractor {

    override suspend fun loadTermsOfService() = repo.loadTermsOfService()
}
