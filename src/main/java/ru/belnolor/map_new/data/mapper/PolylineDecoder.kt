/*
 * Turns an encoded polyline string into a list of coordinates. Each point is stored as a latitude
 * and a longitude change from the previous point, and both running totals live in local variables.
 */
package ru.belnolor.map_new.data.mapper

import ru.belnolor.util.data.LatLon

internal class PolylineDecoder {

    // Decodes an encoded polyline string (5-bit chunks, 1e5 precision) into coordinates.
    fun decode(encoded: String): List<LatLon> {
        val poly = mutableListOf<LatLon>()
        var index = 0
        var lat = 0
        var lng = 0

        val len = encoded.length
        // Each pass reads exactly two varints, so an empty string yields an empty list, and a
        // string that ends partway through a value throws on the index read.
        while (index < len) {
            var result = 0
            var shift = 0

            decodeDeltaValue {
                // Subtracting 63 gives a 6-bit chunk whose 0x20 bit marks a following chunk; the
                // low five bits are packed in at increasing shifts, least significant first.
                val b = encoded[index++].code - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
                b
            }

            // An odd result is a negative delta, so a result of 3 gives (1).inv() = -2, while 4
            // gives 2.
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat

            shift = 0
            result = 0

            decodeDeltaValue {
                val b = encoded[index++].code - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
                b
            }

            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng

            // The totals are scaled integers, so a running latitude of 3850000 becomes 38.5.
            val p = LatLon(
                lat / 1e5,
                lng / 1e5
            )
            poly.add(p)
        }

        return poly.toList()
    }

    /**
     * Keeps calling next until a chunk without the 0x20 continuation bit arrives.
     */
    private inline fun decodeDeltaValue(next: () -> Int) {
        var b: Int
        do {
            b = next()
        } while (b >= 0x20)
    }

}
