/*
 * Builds a lazily loaded Koin module that exposes the auth repository and token provider to other
 * features, each as a factory that builds a new object per lookup.
 */
package ru.belnolor.authorization.di

import org.koin.dsl.bind
import org.koin.dsl.module
import ru.belnolor.authorization.model.TokenProviderImpl
import ru.belnolor.authorization.model.repo.AuthRepoImpl
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.network.TokenProvider

object AuthorizationFeatureApiModule {

    fun createModule(): org.koin.core.module.Module {
        return module(createdAtStart = false) {
            registerAuthApiDefinitions(this)
        }
    }

    private fun registerAuthApiDefinitions(module: org.koin.core.module.Module) {
        module.factory { AuthRepoImpl(get()) } bind AuthRepo::class
        // AuthRepo is a factory, so each token provider gets its own new AuthRepoImpl.
        module.factory { TokenProviderImpl(get<AuthRepo>()) } bind TokenProvider::class
    }
}
