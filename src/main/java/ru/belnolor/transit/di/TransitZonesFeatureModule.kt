package ru.belnolor.transit.di

import org.koin.dsl.module

import ru.belnolor.transit.di.dependencies.DomainDependencies
import ru.belnolor.transit.di.dependencies.NavigationDependencies
import ru.belnolor.transit.di.dependencies.PresentationDependencies

object TransitZonesFeatureModule {

    /**
     * The parent and overlay container are supplied lazily as providers and are handed only to the
     * router declaration, so they are resolved when the router needs them rather than when the
     * module is built.
     */
    fun createModule(
        parent: () -> Any?,
        overlayContainer: () -> Any?,
    ) = module {
        with(DomainDependencies) {
            declareDomainDefinitions()
        }
        with(PresentationDependencies) {
            declareTransitZoneSelectViewModel()
        }
        with(NavigationDependencies) {
            declareTransitZonesRouter(parent, overlayContainer)
        }
    }
}
