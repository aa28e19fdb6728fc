/*
 * Switches the user to another region by reloading region-dependent data in a fixed order, then
 * announcing the new id on a shared flow that observers read through getRegionChanges.
 * publishRegion first rejects the current region, then runs each reload as a suspend call one
 * after another, and emits only after all of them return. An exception from any step stops the
 * remaining steps and skips the emission.
 */
package ru.belnolor.settings.domain.interactor.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import ru.belnolor.cars.domain.interactor.CarsPublisher
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractor
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.marketing_hint.domain.interactor.MarketingHintPublisher
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.settings.domain.error.SameRegionException
import ru.belnolor.settings.domain.interactor.profile.ChangeRegionObserver
import ru.belnolor.settings.domain.interactor.profile.ChangeRegionPublisher
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.repo.RegionsRepo

internal class ChangeRegionInteractorImpl(
    private val getProfileInteractor: GetProfileInteractor,
    private val getUserRegionInteractor: GetUserRegionInteractor,
    private val regionsRepo: RegionsRepo,
    private val geoZonesInteractor: GeoZonesInteractor,
    private val marketingHintPublisher: MarketingHintPublisher,
    private val gasStationsInteractor: GasStationsInteractor,
    private val carsPublisher: CarsPublisher,
    private val rentPublisher: RentPublisher,
    private val activeFiltersChanger: ActiveFiltersChanger,
    private val poiInvalidationTrigger: PoiInvalidationTrigger,
    private val regionChangesPublisher: MutableSharedFlow<String>
) : ChangeRegionPublisher, ChangeRegionObserver {

    /**
     * Returns the same flow that publishRegion emits into, exposed as a read-only Flow.
     */
    override fun getRegionChanges(): Flow<String> {
        return regionChangesPublisher
    }

    override suspend fun publishRegion(regionId: String) {
        val userRegionId = getUserRegionInteractor.getUserRegionId()
        // Example: with no region in the profile the current id is "1", so publishRegion("1")
        // throws SameRegionException before anything is reloaded.
        if (userRegionId == regionId) {
            throw SameRegionException
        }

        regionsRepo.getRegion(regionId)
        geoZonesInteractor.fetchGeoZones(GeoZoneType.Paid)
        geoZonesInteractor.fetchGeoZones(GeoZoneType.Parking)
        geoZonesInteractor.fetchGeoZones(GeoZoneType.Driving)

        carsPublisher.loadCars(false)
        rentPublisher.awaitPublish()
        marketingHintPublisher.publish()
        poiInvalidationTrigger.triggerInvalidation()
        getProfileInteractor.getActualProfile()
        gasStationsInteractor.clearCache()

        // The filter reset runs after all reloads and before the emission.
        activeFiltersChanger.reset()

        // tryEmit never suspends; whether the id reaches collectors depends on how the shared flow
        // was created.
        regionChangesPublisher.tryEmit(regionId)
    }

}
