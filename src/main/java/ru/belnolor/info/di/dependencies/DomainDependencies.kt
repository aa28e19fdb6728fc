/*
 * Registers the terms-of-service interactor as one shared Koin instance. Its repository is built
 * inline and is not registered here on its own.
 */
package ru.belnolor.info.di.dependencies

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import ru.belnolor.info.domain.interactor.terms.TermsOfServiceInteractor
import ru.belnolor.info.domain.interactor.terms.TermsOfServiceInteractorImpl
import ru.belnolor.info.model.repo.terms.TermsOfServiceRepoImpl

internal object DomainDependencies {

    fun registerTermsOfServiceInteractor(module: Module) = with(module) {
        single<TermsOfServiceInteractor> { createTermsOfServiceInteractor() }
    }

    private fun Scope.createTermsOfServiceInteractor() = TermsOfServiceInteractorImpl(
        TermsOfServiceRepoImpl(get(), get(), get())
    )
}
