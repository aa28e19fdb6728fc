package ru.belnolor.radar.presentation.setup

import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.util.data.LatLon

/**
 * Snapshot of screen inputs. Nullable target, settings, zone and camera stand for values not known
 * yet, and radiusInZone records whether the chosen radius fits the parking zone.
 */
data class RadarSetupViewPayload(val currentSettings: RadarSettings?,
                                 val currentTarget: LatLon?,
                                 val currentPixelPerMeter: Float,
                                 val currentRadius: Double,
                                 val parkingZone: GeoZone?,
                                 val radiusInZone: Boolean,
                                 val allowToHoldMoney: Boolean,
                                 val paramsLoading: Boolean,
                                 val loading: Boolean,
                                 val rootViewHeight: Int,
                                 val currentCamera: CarsMapCamera?)
