package ru.belnolor.radar.presentation.setup

import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.util.data.LatLon

/**
 * Snapshot of screen inputs. Nullable target, settings, zone and camera stand for values not known
 * yet, and isInGeoZone records whether the walk distance around the target fits the parking zone.
 */
data class RadarSetupViewPayload(val settings: RadarSettings?,
                                 val position: LatLon?,
                                 val zoom: Float,
                                 val walkDistance: Int,
                                 val zone: GeoZone?,
                                 val isInGeoZone: Boolean,
                                 val holdMoneyAccepted: Boolean,
                                 val autoBookingLoading: Boolean,
                                 val loading: Boolean,
                                 val rootViewHeight: Int,
                                 val mapCamera: CarsMapCamera?)
