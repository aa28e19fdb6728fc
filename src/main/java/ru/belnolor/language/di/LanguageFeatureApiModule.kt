/*
 * Koin module holding the feature's app-wide singletons: the router, the language change holder
 * and the UI mapper.
 */
package ru.belnolor.language.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.language.data.interactor.LanguageChangeStateHolder
import ru.belnolor.language.domain.LanguageChangeObserver
import ru.belnolor.language.domain.LanguageChangePublisher
import ru.belnolor.language.domain.navigation.LanguageRouter
import ru.belnolor.language.domain.presentation.LanguageUiMapper
import ru.belnolor.language.navigation.LanguageRouterImpl
import ru.belnolor.language.presentation.chooser.mapper.LanguageUiMapperImpl

object LanguageFeatureApiModule {

    fun createModule(): Module {
        return module {
            declareDefinitions()
        }
    }

    private fun Module.declareDefinitions() {
        single<LanguageRouter> {
            LanguageRouterImpl(
                activityManager = get(),
            )
        }
        // One holder instance is bound to both the observer and the publisher interface, so
        // emissions from publish reach observeChanges collectors. Two separate singles would give
        // each side its own flow.
        single {
            LanguageChangeStateHolder()
        } binds arrayOf(LanguageChangeObserver::class, LanguageChangePublisher::class)
        // Resolvable both as LanguageUiMapperImpl and as LanguageUiMapper.
        single { LanguageUiMapperImpl(activityManager = get()) }.bind<LanguageUiMapper>()
    }
}
