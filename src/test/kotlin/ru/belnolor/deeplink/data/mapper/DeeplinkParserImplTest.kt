/*
 * Runs DeeplinkParserImpl against a real UriManager and RentsLongDeepLinkParser, a fos parser that
 * returns null for every link, and an ApiUrlProvider that hands URLs back unchanged. Tests compare
 * parsed app-scheme and web links with the expected DeliDeeplink values.
 */
package ru.belnolor.deeplink.data.mapper

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplinkType
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.UriManagerImpl

@RunWith(RobolectricTestRunner::class)
class DeeplinkParserImplTest {

    private val uriManager = UriManagerImpl()

    private val parser = DeeplinkParserImpl(
        resourceManager = ResourceManagerImpl(RuntimeEnvironment.getApplication()),
        uriManager = uriManager,
        fosDeepLinkParser = object : DeeplinkParser {
            override fun parse(link: String): DeliDeeplink? = null
        },
        rentsLongDeepLinkParser = RentsLongDeepLinkParser(uriManager),
        apiUrlProvider = object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = bffServiceName
            override val bffUrl = ""
            override val apiUrl = ""
        },
    )

    @Test
    fun `app links open the screen their path names, with the query as parameters`() {
        assertEquals(DeliDeeplink.Radar, parser.parse("deli://map/delisearch/radar"))
        assertEquals(DeliDeeplink.CarTypeFilter("suv"), parser.parse("deli://map/delisearch/filters?id=suv"))
        // Only classId is given, and the expected Filters value leaves its second field empty.
        assertEquals(DeliDeeplink.Filters("c1", ""), parser.parse("deli://map/delisearch/filters?classId=c1"))
        assertEquals(DeliDeeplink.HistoryPaymentInfo("r1", "fine"), parser.parse("deli://payments/r1?type=fine"))
        assertEquals(DeliDeeplink.HistoryPayments, parser.parse("deli://payments"))
    }

    @Test
    fun `web links of the app open the car, other web links open as a page`() {
        // A web link on the app's host with a cars path is read as a car link of the Universal
        // type.
        assertEquals(
            DeliDeeplink.Car("A123", DeliDeeplinkType.Universal),
            parser.parse("https://app.deli.local/cars/A123"),
        )
        // A web link on any other host becomes a plain Url with the address unchanged.
        assertEquals(DeliDeeplink.Url("https://example.org/page"), parser.parse("https://example.org/page"))
    }
}
