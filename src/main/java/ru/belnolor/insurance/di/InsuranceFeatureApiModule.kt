/*
 * Koin module that registers the insurance feature's shared components. The factory entries build
 * a new instance each time they are resolved. The single entries share one instance for the whole
 * container. Each of the two interactors is one object bound under both a publisher and an
 * observer interface. Because of this, code that publishes a selection or select action and code
 * that observes it get the same instance. That shared instance is what carries events between
 * them.
 */
package ru.belnolor.insurance.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.components.view.widget.insurance.expanded.mapper.InsuranceExpandedUiDataMapper
import ru.belnolor.insurance.data.interactor.InsuranceSelectActionInteractor
import ru.belnolor.insurance.data.interactor.InsuranceSelectActionPublisher
import ru.belnolor.insurance.data.interactor.InsuranceSelectionInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectActionObserver
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionPublisher
import ru.belnolor.insurance.domain.interactor.InsuranceSourceUpdaterImpl
import ru.belnolor.insurance.domain.mapper.InsuranceSourceUpdater
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.insurance.navigation.InsuranceActionProcessorImpl
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceFeatureRouterImpl

object InsuranceFeatureApiModule {

    fun createModule(): Module {
        return module {
            // A new worker is created on each resolution, with its serializer taken from the
            // container.
            factory {
                InsuranceWorker(serializer = get())
            }
            factory<InsuranceSourceUpdater> {
                InsuranceSourceUpdaterImpl(
                    fieldSerializer = get()
                )
            }
            factory<InsuranceActionProcessor> {
                InsuranceActionProcessorImpl(
                    router = get(),
                    activityManager = get(),
                    fieldSerializer = get()
                )
            }
            factory {
                InsuranceExpandedUiDataMapper(
                    commonUiBlockMapper = get()
                )
            }
            // Injection points asking for InsuranceSelectionPublisher or
            // InsuranceSelectionObserver both receive this one shared instance.
            single {
                InsuranceSelectionInteractor()
            } binds arrayOf(
                InsuranceSelectionPublisher::class,
                InsuranceSelectionObserver::class
            )
            // The same pairing applies here: the publisher and observer for select actions are one
            // object.
            single {
                InsuranceSelectActionInteractor()
            } binds arrayOf(
                InsuranceSelectActionPublisher::class,
                InsuranceSelectActionObserver::class
            )
            // singleOf resolves the constructor's parameters from the container, and the single
            // router is exposed under its interface.
            singleOf(::InsuranceFeatureRouterImpl) bind InsuranceFeatureRouter::class
        }
    }
}
