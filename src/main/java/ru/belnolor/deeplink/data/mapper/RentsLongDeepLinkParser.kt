/*
 * Parses long-rent links by their path segments and query parameters into DeliDeeplink.RentsLong
 * values. Main is the fallback whenever the segments are unknown or required parameters are
 * missing or invalid. DeeplinkParserImpl calls isLongRentHost before handing a link to parse.
 */
package ru.belnolor.deeplink.data.mapper

import java.time.LocalDateTime
import java.time.format.DateTimeParseException
import ru.belnolor.deeplink.domain.data.entity.DateTimePeriod
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.util.domain.UriManager

class RentsLongDeepLinkParser(private val uriManager: UriManager) {

    @SuppressWarnings("ReturnCount")
    fun parse(link: String): DeliDeeplink.RentsLong {
        val path = uriManager.getPathSegments(link)
        return when {
            path.isEmpty() -> DeliDeeplink.RentsLong.Main

            // Only one segment is matched, so "/cars" qualifies but "/cars/1" becomes Main. A null
            // result from a sub-parser also becomes Main.
            path.size == 1 && path.first() == "cars" -> parseSearchLink(link)

            path.size == 1 && path.first() == "car" -> parseCarLink(link)

            path.size == 1 && path.first() == "bookings" -> parseBookingLink(link)

            else -> null
        } ?: DeliDeeplink.RentsLong.Main
    }

    fun isLongRentHost(link: String): Boolean {
        return uriManager.getHost(link) == "long_rents"
    }

    private fun parseSearchLink(link: String): DeliDeeplink.RentsLong.Search? {
        val regionCode = uriManager.getQueryParameter(link, "regionCode")
        // Each date must be accepted by LocalDateTime.parse; an unparsable value becomes null.
        val startDate = uriManager.getQueryParameter(link, "startDate")?.parseDateTime()
        val endDate = uriManager.getQueryParameter(link, "endDate")?.parseDateTime()
        // Search needs regionCode. The period is set only when both dates parse, otherwise it is
        // null.
        return regionCode?.let {
            DeliDeeplink.RentsLong.Search(
                regionCode = regionCode,
                dateTimePeriod = if (startDate != null && endDate != null)
                    DateTimePeriod(startDate, endDate) else null
            )
        }
    }

    private fun String.parseDateTime(): LocalDateTime? {
        return try {
            LocalDateTime.parse(this)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    private fun parseCarLink(link: String): DeliDeeplink.RentsLong.Car? {
        val regionCode = uriManager.getQueryParameter(link, "regionCode")
        // A non-numeric configurationId becomes null, which leads parse to fall back to Main.
        val configurationId = uriManager.getQueryParameter(link, "configurationId")?.toIntOrNull()
        return if (regionCode != null && configurationId != null) {
            DeliDeeplink.RentsLong.Car(configurationId.toInt(), regionCode)
        } else null
    }

    private fun parseBookingLink(link: String): DeliDeeplink.RentsLong {
        val bookingId = uriManager.getQueryParameter(link, "bookingId")
        // Without bookingId, the booking history opens instead.
        return if (bookingId != null) DeliDeeplink.RentsLong.Booking(bookingId)
        else DeliDeeplink.RentsLong.BookingHistory
    }
}
