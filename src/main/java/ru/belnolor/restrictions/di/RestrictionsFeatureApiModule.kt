/*
 * Builds the Koin module that gives other modules the feature's shared state and action channels,
 * plus a fragment builder. State and actions each live in one instance bound to both an observer
 * and a publisher interface, so whatever one side publishes, the other side observes.
 */
package ru.belnolor.restrictions.di

import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.restrictions.data.interactor.RestrictionsActionStateHolder
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionPublisher
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStatePublisher
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilderImpl

object RestrictionsFeatureApiModule {
    fun createModule(): Module = module {
        single(definition = {
            RestrictionsStateInteractor()
        }) binds arrayOf(
            RestrictionsStateObserver::class,
            RestrictionsStatePublisher::class
        )
        // With unlimited extra buffer capacity, emitting never suspends on slow collectors. With
        // no replay, events sent before a collector subscribes are not delivered to it.
        single(definition = {
            RestrictionsActionStateHolder(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE))
        }) binds arrayOf(
            RestrictionsActionObserver::class,
            RestrictionsActionPublisher::class
        )
        // Each request makes a new builder, with its constructor arguments resolved from the
        // container.
        factoryOf(::RestrictionsFragmentBuilderImpl) bind RestrictionsFragmentBuilder::class
    }
}
