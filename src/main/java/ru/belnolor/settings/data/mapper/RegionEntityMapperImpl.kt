/*
 * Converts a RegionDto into a Region. Missing text becomes empty strings, missing coordinates
 * become zero, the timezone text becomes an offset in seconds, and a Regions geo zone is built
 * from the GeoJSON.
 */
package ru.belnolor.settings.data.mapper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import ru.belnolor.geo_zones.data.dto.GeoJsonBody
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapper
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.settings.data.dto.regions.RegionDto
import ru.belnolor.settings.domain.entity.Region

class RegionEntityMapperImpl(
    private val geoZoneMapper: GeoZoneMapper
) : RegionEntityMapper {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.US)

    /**
     * Device raw offset in seconds, ignoring daylight saving; computed on first use and then kept
     * for the life of this mapper.
     */
    private val defaultOffset by lazy {
        TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().rawOffset.toLong())
    }

    // Returns the offset in seconds; falls back to the device offset when parsing fails
    private fun parseOffset(timezone: String): Long {
        // Expects a sign followed by HH:mm. For "-03:30", 10800 s plus 1800 s times -1 gives
        // -12600. Any first character other than '+' counts as negative, and an empty string fails
        // in substring and falls back.
        val date = runCatching { timeFormat.parse(timezone.substring(1)) }
            .getOrNull() ?: return defaultOffset
        val modifier = if (timezone.first() == '+') 1 else -1
        return Calendar.getInstance().run {
            time = date
            TimeUnit.HOURS.toSeconds(get(Calendar.HOUR_OF_DAY).toLong()) +
                TimeUnit.MINUTES.toSeconds(get(Calendar.MINUTE).toLong())
        }.times(modifier)
    }

    private fun buildGeoZone(type: GeoZoneType, geoJson: GeoJsonBody?): GeoZone {
        // A null combiner leaves the zone with no areas or pins.
        val combiner = geoZoneMapper.mapCombiner(type, geoJson?.features)
        return GeoZone(
            type = type,
            areas = combiner?.areas.orEmpty(),
            pins = combiner?.pins.orEmpty(),
            null,
            emptyList()
        )
    }

    /**
     * A null timezone, or any exception while parsing it, yields defaultOffset.
     */
    override fun toRegion(dto: RegionDto): Region = Region(
        id = dto.id.orEmpty(),
        code = dto.code.orEmpty(),
        title = dto.title.orEmpty(),
        lat = dto.lat ?: 0.0,
        lon = dto.lon ?: 0.0,
        timezoneOffset = runCatching { dto.timezone?.let { parseOffset(it) } ?: defaultOffset }
            .getOrElse { defaultOffset },
        geoZone = buildGeoZone(GeoZoneType.Regions, dto.geoJson)
    )
}
