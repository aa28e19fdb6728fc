/*
 * Registers the incident interactor in a Koin module as a factory, so each injection gets a new
 * instance.
 */
package ru.belnolor.rents_history.di.dependencies.route

import org.koin.core.module.Module
import ru.belnolor.rents_history.data.interactor.incidents.IncidentInteractor

internal object DomainDependencies {

    fun Module.declareIncidentInteractor() = factory { IncidentInteractor(get(), get()) }

}
