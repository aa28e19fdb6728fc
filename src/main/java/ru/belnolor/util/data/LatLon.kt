/*
 * Holds a serializable latitude and longitude pair that JSON can supply under several key names.
 * It also offers a shared zero point and a text form that joins both coordinates, each formatted
 * to six decimals.
 */
package ru.belnolor.util.data

import java.text.NumberFormat
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Класс LatLon для хранения пары вещественных значение широты и долготы
 */
@Serializable
data class LatLon(
    @JsonNames("lat", "latitude") val lat: Double,
    @JsonNames("lon", "lng", "longitude") val lon: Double) : java.io.Serializable {

    companion object {
        val zero = LatLon(0.0, 0.0)
    }
    /**
     * Строковое представление значения, формат X.XXXXXX, Y.YYYYYY
     */
    val stringRepresentation get() = "${formatDouble(lat)}, ${formatDouble(lon)}"

    private fun formatDouble(number: Double): String {
        // NaN or infinite coordinates print as 0.000000 instead of a non-numeric symbol.
        return if (number.isNaN() || number.isInfinite()) {
            "0.000000"
        } else {
            val nf = NumberFormat.getInstance(Locale.US)
            // Setting both limits to 6 forces exactly six digits, so 55.75 prints as 55.750000.
            nf.maximumFractionDigits = 6
            nf.minimumFractionDigits = 6
            nf.format(number).replace(',', '.')
        }
    }
}
