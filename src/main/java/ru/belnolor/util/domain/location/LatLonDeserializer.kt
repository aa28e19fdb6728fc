package ru.belnolor.util.domain.location

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import ru.belnolor.util.data.LatLon

/**
 * Кастомный десериализатор для [LatLon] с поддержкой разных форматов полей:
 * - {"lat": ..., "lon": ...}
 * - {"lat": ..., "lng": ...}
 * - {"latitude": ..., "longitude": ...}
 *
 * Координаты вне допустимого диапазона отбрасываются.
 *
 * @param latLonFields Список пар имен полей для lat/lon в порядке приоритета.
 *                     По умолчанию: Pair("lat", "lon"), Pair("lat", "lng"), Pair("latitude", "longitude")
 */
class LatLonDeserializer(
    private val latLonFields: List<Pair<String, String>> = listOf(
        "lat" to "lon",
        "lat" to "lng",
        "latitude" to "longitude"
    )
) : JsonDeserializer<LatLon> {

    init {
        // With an empty list every object would deserialize to null, so the constructor rejects
        // it.
        require(latLonFields.isNotEmpty())
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LatLon? {
        // Null input yields a null LatLon rather than throwing.
        if (json == null) return null
        
        val jsonObject: JsonObject = json.asJsonObject ?: return null
        
        // Пробуем извлечь значения с разными именами полей (в порядке приоритета)
        val (latDouble, lonDouble) = latLonFields
            .asSequence()
            .mapNotNull { (latField, lonField) ->
                val lat = jsonObject.get(latField)?.asDoubleSafe()
                // asDoubleSafe turns a non-numeric value into null, so this pair is skipped and
                // the next one is tried.
                val lon = jsonObject.get(lonField)?.asDoubleSafe()
                // Both fields must come from the same pair; lat from one pair is never combined
                // with lng from another.
                if (lat != null && lon != null) lat to lon else null
            }
            .firstOrNull()
            ?: return null

        val result = LatLon(latDouble, lonDouble)
        
        // An out-of-range first match returns null without trying later pairs, e.g.
        // {"lat":95,"lon":10,"latitude":50,"longitude":10} gives null.
        return if (LatLonValidator.isValid(result)) result else null
    }
}
