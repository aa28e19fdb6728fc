/*
 * Turns the paid-zones status response into a domain PaidZonesStatus. An action is built only when
 * a status is present and its title or icon URL is non-blank. The single analytics event and the
 * events with parameters are merged into one payload through the injected analytics mapper.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.geo_zones.data.dto.PaidZonesStatusResponse
import ru.belnolor.geo_zones.domain.entity.PaidZonesStatus
import ru.belnolor.network.entity.toUrlString

class PaidZonesStatusMapper(
    private val analyticsEventsMapper: AnalyticsEventsMapper,
) {

    fun map(response: PaidZonesStatusResponse): PaidZonesStatus {
        return try {
            response.status?.let {
                val title = it.title.orEmpty()
                val iconUrl = it.iconUrl.toUrlString()
                // A status whose title and URL are both blank gives no action, the same as a
                // missing status; the return exits map at once.
                if (title.isBlank() && iconUrl.isBlank()) {
                    return PaidZonesStatus(action = null)
                }

                PaidZonesStatus(
                    action = PaidZonesStatus.Action(
                        title = title,
                        iconUrl = iconUrl,
                        analyticsData = analyticsEventsMapper.toData(
                            listOfNotNull(it.analyticsEvent).map { title -> AnalyticsEventData(title, null) },
                            it.analyticsEventsWithParameters.orEmpty()
                        )
                    )
                )
            } ?: PaidZonesStatus(action = null)
        } catch (e: DataFetchingException) {
            // If a DataFetchingException is thrown while mapping, the result falls back to no
            // action instead of failing.
            PaidZonesStatus(action = null)
        }
    }
}
