/*
 * Registers the feature's app-wide Koin definitions: one trigger object serving two interfaces,
 * interactor and fragment builder factories, a single shared data cache, and the network and
 * mapper definitions from DataDependencies.
 */
package ru.belnolor.rent_feedback.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackDataSharedCache
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackInteractorImpl
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackTriggerImpl
import ru.belnolor.rent_feedback.di.dependencies.DataDependencies
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackInteractor
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerObserver
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher
import ru.belnolor.rent_feedback.navigation.RentFeedbackFragmentBuilder
import ru.belnolor.rent_feedback.navigation.RentFeedbackFragmentBuilderImpl

internal object RentFeedbackFeatureApiModule {

    /**
     * Each call builds a new Module; loading it into Koin is left to the caller.
     */
    operator fun invoke(): Module = module { configure() }

    private fun Module.configure() {
        // One instance answers lookups of both interfaces, so observers and publishers resolve to
        // the same object.
        singleOf(::RentFeedbackTriggerImpl) binds arrayOf(
            RentFeedbackTriggerObserver::class,
            RentFeedbackTriggerPublisher::class
        )
        // Factories give a fresh instance on every resolution, unlike the singles around them.
        factoryOf(::RentFeedbackInteractorImpl) bind RentFeedbackInteractor::class
        factoryOf(::RentFeedbackFragmentBuilderImpl) bind RentFeedbackFragmentBuilder::class

        singleOf(::RentFeedbackDataSharedCache)

        // The data definitions go into this same module, so they are loaded together with the
        // definitions above.
        DataDependencies.registerDataDefinitions(module = this)
    }
}
