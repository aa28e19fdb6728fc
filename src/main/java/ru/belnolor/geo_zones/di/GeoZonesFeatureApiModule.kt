/*
 * Declares the Koin singletons that connect the geo-zones data and domain layers: a Retrofit-made
 * API, the repository, several mappers and two interactors. Each provider resolves its
 * collaborators with get() only when the singleton is first requested, so the definitions can be
 * listed in any order as long as every needed type is bound when that happens. The repository and
 * the paid-zone status interactor build some mappers inline instead of taking them from the graph.
 * The paid-zone interactor is one instance exposed under several interfaces.
 */
package ru.belnolor.geo_zones.di

import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.geo_zones.data.api.GeoZonesApi
import ru.belnolor.geo_zones.data.interactor.GeoZonesInteractorImpl
import ru.belnolor.geo_zones.data.interactor.PaidZoneStatusInteractor
import ru.belnolor.geo_zones.data.mapper.GeoJsonFeatureMapper
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapper
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapperImpl
import ru.belnolor.geo_zones.data.mapper.GeoZoneDescriptionDtoMapper
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapper
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapperImpl
import ru.belnolor.geo_zones.data.mapper.GeoZonePropertiesMapper
import ru.belnolor.geo_zones.data.mapper.PaidZonesStatusMapper
import ru.belnolor.geo_zones.data.mapper.properties.GeoZonePropertiesMapperImpl
import ru.belnolor.geo_zones.data.repo.GeoZonesRepoImpl
import ru.belnolor.geo_zones.domain.PaidZoneStatusViewer
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.geo_zones.domain.interactor.PaidZoneStatusObserver
import ru.belnolor.geo_zones.domain.interactor.PaidZoneStatusPublisher
import ru.belnolor.geo_zones.domain.repo.GeoZonesRepo

object GeoZonesFeatureApiModule {

    fun createModule() = module {
        // The Retrofit instance must come from another loaded module; if none is bound, Koin
        // throws when GeoZonesApi is first resolved.
        single { provideGeoZonesApi(get()) }
        single { provideGeoZonesRepo() }
        single { provideGeoZoneMapper() }
        single { provideGeoZoneDescriptionDtoMapper() }
        single { provideGeoZonePropertiesMapper() }
        single { provideGeoJsonZoneMapper() }
        single { provideGeoZonesInteractor() }
        // binds adds the observer, viewer and publisher interfaces to this one singleton, so all
        // consumers of those three types share the same instance and any state it keeps.
        single { providePaidZoneStatusInteractor() } binds arrayOf(
            PaidZoneStatusObserver::class,
            PaidZoneStatusViewer::class,
            PaidZoneStatusPublisher::class,
        )
    }

    private fun Scope.provideGeoZonesApi(
        retrofit: Retrofit
    ): GeoZonesApi = retrofit.create(GeoZonesApi::class.java)

    /**
     * GeoJsonFeatureMapper is created here and not registered, so it exists only inside the
     * repository; its five dependencies are looked up by parameter type, so each of those types
     * must be bound in the graph.
     */
    private fun Scope.provideGeoZonesRepo(): GeoZonesRepo =
        GeoZonesRepoImpl(
            api = get(),
            geoJsonMapper = GeoJsonFeatureMapper(
                analyticsMapper = get<AnalyticsEventsMapper>(),
                propertiesMapper = get(),
                detailsMapper = get(),
                descriptionMapper = get(),
                coordinatesMapper = get()
            )
        )

    private fun Scope.provideGeoZoneMapper(): GeoZoneMapper =
        GeoZoneMapperImpl(
            detailsDtoMapper = get(),
            analyticsEventsMapper = get(),
            propertiesMapper = get(),
        )

    /**
     * With no declared return type, this singleton is bound under its concrete class, and lookups
     * must request GeoZoneDescriptionDtoMapper itself.
     */
    private fun Scope.provideGeoZoneDescriptionDtoMapper() = GeoZoneDescriptionDtoMapper()

    /**
     * The declared interface return type is the key Koin registers, so consumers must ask for
     * GeoZonePropertiesMapper, not the Impl class.
     */
    private fun Scope.provideGeoZonePropertiesMapper(): GeoZonePropertiesMapper = GeoZonePropertiesMapperImpl()

    private fun Scope.provideGeoJsonZoneMapper(): GeoJsonZoneMapper =
        GeoJsonZoneMapperImpl(
            propertiesMapper = get(),
        )

    private fun Scope.provideGeoZonesInteractor(): GeoZonesInteractor =
        GeoZonesInteractorImpl(
            repo = get(),
        )

    /**
     * The primary binding is the concrete PaidZoneStatusInteractor, with the interfaces added by
     * binds; its PaidZonesStatusMapper is built inline from one resolved dependency.
     */
    private fun Scope.providePaidZoneStatusInteractor() =
        PaidZoneStatusInteractor(
            api = get(),
            paidZonesStatusMapper = PaidZonesStatusMapper(get()),
            runner = get(),
        )
}
