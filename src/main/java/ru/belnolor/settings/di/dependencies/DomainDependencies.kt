/*
 * Registers the subscriptions interactor as a Koin factory, so each resolution builds a new
 * interactor over a new repository, with only the api taken from the container.
 */
package ru.belnolor.settings.di.dependencies

import org.koin.core.module.Module
import ru.belnolor.settings.data.interactor.SubscriptionsInteractorImpl
import ru.belnolor.settings.data.repo.subscriptions.SubscriptionsRepoImpl
import ru.belnolor.settings.domain.interactor.subscriptions.SubscriptionsInteractor

internal object DomainDependencies {

    fun registerSubscriptionsInteractor(module: Module) = module.factory<SubscriptionsInteractor> {
        SubscriptionsInteractorImpl(
            subscriptionsRepo = SubscriptionsRepoImpl(
                api = get()
            )
        )
    }
}
