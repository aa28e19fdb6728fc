/*
 * Registers the FAQ interactor as a single. That one instance keeps the FaqRepo resolved at its
 * first lookup, even though the repo is a factory.
 */
package ru.belnolor.faq.di.dependencies

import org.koin.core.module.Module
import ru.belnolor.faq.domain.interactor.FaqInteractor
import ru.belnolor.faq.domain.interactor.FaqInteractorImpl
import ru.belnolor.faq.domain.repo.FaqRepo

object DomainDependencies {

    fun Module.registerDomain() = single<FaqInteractor> {
        FaqInteractorImpl(
            repo = get<FaqRepo>()
        )
    }
}
