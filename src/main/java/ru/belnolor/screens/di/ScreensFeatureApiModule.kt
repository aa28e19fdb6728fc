/*
 * Builds a Koin module that wires the screens feature. It sets up networking under the screens
 * qualifier, then registers singletons for the Retrofit API, the mapper and the interactor. Each
 * singleton resolves its dependencies from the scope.
 */
package ru.belnolor.screens.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.screens.data.api.ScreensApi
import ru.belnolor.screens.data.interactor.ScreensInteractor
import ru.belnolor.screens.data.interactor.ScreensInteractorImpl
import ru.belnolor.screens.data.mapper.ScreensDtoMapper

object ScreensFeatureApiModule {

    /**
     * With createdAtStart = false, definitions stay lazy and are built on first request.
     */
    fun createModule() = module(createdAtStart = false) {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {
        // Declares the network definitions for screensQualifier; provideScreensApi looks up its
        // Retrofit with this same qualifier.
        NetworkDependencies.declareFullNetworkModule(this, NetworkQualifiers.screensQualifier)

        single { provideScreensApi(this) }
        // Registration order does not matter, because the mapper is resolved only when the
        // interactor is first created.
        single { provideScreensInteractor(this) }
        single { provideScreensDtoMapper(this) }
    }

    private fun provideScreensApi(scope: Scope): ScreensApi {
        return scope.get<Retrofit>(NetworkQualifiers.screensQualifier).create(ScreensApi::class.java)
    }

    private fun provideScreensInteractor(scope: Scope): ScreensInteractor {
        // Both arguments are resolved from the scope by their parameter types.
        return ScreensInteractorImpl(
            screensApi = scope.get(),
            dtoMapper = scope.get()
        )
    }

    private fun provideScreensDtoMapper(scope: Scope): ScreensDtoMapper {
        return ScreensDtoMapper(
            actionMapper = scope.get()
        )
    }
}
