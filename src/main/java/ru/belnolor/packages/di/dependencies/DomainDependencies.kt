/*
 * Adds the domain bindings to a module the caller supplies: one shared Retrofit-built PackagesApi
 * and an interactor factory.
 */
package ru.belnolor.packages.di.dependencies

import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.packages.data.api.PackagesApi
import ru.belnolor.packages.data.interactor.PackagesInteractorImpl
import ru.belnolor.packages.data.repo.PackagesRepoImpl
import ru.belnolor.packages.domain.interactor.PackagesInteractor

internal object DomainDependencies {
    fun register(module: Module) =
        with(module) {
            single { get<Retrofit>().create(PackagesApi::class.java) }
            factory<PackagesInteractor> {
                // Each resolution builds a fresh repo, so no repo instance is shared between
                // interactors.
                val repo = PackagesRepoImpl(get(), get(), get())
                PackagesInteractorImpl(repo, get())
            }
        }
}
