/*
 * Registers the radar domain bindings in a Koin module: an analytics events object is created anew
 * on each request, while one setup interactor, built over a repo that takes prefs from the graph,
 * is shared.
 */
package ru.belnolor.radar.di.dependencies

import org.koin.core.module.Module
import ru.belnolor.radar.data.analytics.RadarEventsImpl
import ru.belnolor.radar.data.interactor.RadarSetupInteractorImpl
import ru.belnolor.radar.data.repo.RadarSetupRepoImpl
import ru.belnolor.radar.domain.analytics.RadarEvents
import ru.belnolor.radar.domain.interactor.RadarDurationChangeObserver
import ru.belnolor.radar.domain.interactor.RadarDurationChangePublisher
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.radar.domain.interactor.RadarStartDateChangeObserver
import ru.belnolor.radar.domain.interactor.RadarStartDateChangePublisher

internal object DomainDependencies {

    fun declareDependencies(
        module: Module
    ) = with(module) {
        factory<RadarEvents> {
            RadarEventsImpl()
        }
        single<RadarSetupInteractor> {
            RadarSetupInteractorImpl(
                RadarSetupRepoImpl(prefs = get())
            )
        }
        // All four publisher and observer bindings resolve that same singleton, so publishers and
        // observers share one interactor's state. The factory only repeats the lookup.
        factory<RadarStartDateChangePublisher> {
            get<RadarSetupInteractor>()
        }
        factory<RadarStartDateChangeObserver> {
            get<RadarSetupInteractor>()
        }
        factory<RadarDurationChangePublisher> {
            get<RadarSetupInteractor>()
        }
        factory<RadarDurationChangeObserver> {
            get<RadarSetupInteractor>()
        }
    }
}
