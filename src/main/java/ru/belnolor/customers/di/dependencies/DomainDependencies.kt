/*
 * Registers the customers domain layer. One shared CustomersInteractorImpl is created, and callers
 * can get it as CustomersInteractor.
 */
package ru.belnolor.customers.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import ru.belnolor.customers.domain.interactor.CustomersInteractor
import ru.belnolor.customers.domain.interactor.CustomersInteractorImpl

object DomainDependencies {

    fun inject(module: Module) = with(module) {
        // Koin resolves the constructor parameters by type. The bind makes this same singleton
        // available under the interface type too.
        singleOf(::CustomersInteractorImpl) bind CustomersInteractor::class
    }

}
