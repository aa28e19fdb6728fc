/*
 * Turns a raw link string into a DeliDeeplink by trying three parsers in order: map-host links,
 * then app-host links, then any link without the deeplink scheme, which becomes a plain Url. The
 * map and app parsers first check whether the link contains a host string read from resources.
 * They then match substrings of the whole link in a fixed order, so a longer fragment must be
 * tested before any shorter one it contains. Support links go to the injected FOS parser and
 * long-rent links to RentsLongDeepLinkParser. Hosts and query parameters are read through
 * UriManager.
 */
package ru.belnolor.deeplink.data.mapper

import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deeplink.R
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplinkType
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.domain.UriManager

internal class DeeplinkParserImpl(
    private val resourceManager: ResourceManager,
    private val uriManager: UriManager,
    private val fosDeepLinkParser: DeeplinkParser,
    private val rentsLongDeepLinkParser: RentsLongDeepLinkParser,
    private val apiUrlProvider: ApiUrlProvider,
) : DeeplinkParser {

    /**
     * The first non-null result wins. A link containing the map host reaches parseAppLink only
     * when the FOS branch returns null for it. parse itself returns null only for a link that
     * contains the deeplink scheme but matched neither host.
     */
    override fun parse(link: String): DeliDeeplink? {
        return parseMapLink(link) ?: parseAppLink(link) ?: parseUrl(link)
    }

    private fun parseUrl(link: String): DeliDeeplink.Url? {
        val deepLinkScheme = resourceManager.getString(R.string.ddeep_link_scheme)
        // A link that mentions the custom scheme but fell through both host parsers is not treated
        // as a web URL, so it yields null.
        return if (link.contains(deepLinkScheme)) {
            null
        } else {
            DeliDeeplink.Url(link)
        }
    }

    private fun extractPath(link: String): String {
        return link.substringAfterLast("/")
            .substringBefore("?")
    }

    /**
     * Compares the exact host, unlike the substring checks used elsewhere.
     */
    private fun hasHost(link: String, host: String): Boolean {
        return uriManager.getHost(link) == host
    }

    private fun isLongRentLink(link: String): Boolean {
        return rentsLongDeepLinkParser.isLongRentHost(link)
    }

    @SuppressWarnings("ReturnCount", "ComplexMethod")
    private fun parseAppLink(link: String): DeliDeeplink? {
        // Each check looks anywhere in the link text, host and query included. A link holding both
        // "cars" and "auto" becomes Car. Any other app-host link becomes App.
        val host = resourceManager.getString(R.string.ddeeplink_app_host)
        return when {
            !link.contains(host) -> null
            link.contains("cars") -> DeliDeeplink.Car(
                vehicleNumber = extractPath(link),
                type = DeliDeeplinkType.Universal,
            )

            link.contains("auto") -> DeliDeeplink.CarCard(
                number = extractPath(link),
                type = DeliDeeplinkType.Universal,
                source = uriManager.getQueryParameter(link, "source")
            )

            link.contains("action") -> DeliDeeplink.Action(
                actionId = extractPath(link),
            )

            else -> DeliDeeplink.App
        }
    }

    @SuppressWarnings("ReturnCount", "LongMethod", "ComplexMethod")
    private fun parseMapLink(link: String): DeliDeeplink? {
        val host = resourceManager.getString(R.string.ddeeplink_map_host)
        // The order matters because contains matches any fragment: "map/delisearch/radar" and
        // "map/delisearch/filters" must be tested before "map/delisearch", and all of them before
        // "map".
        return when {
            !link.contains(host) -> null

            link.contains("map/delisearch/radar") -> DeliDeeplink.Radar

            link.contains("map/delisearch/filters") -> {
                // An id parameter selects a single car type filter. Otherwise, missing classId and
                // optionId become empty strings.
                val carTypeId = uriManager.getQueryParameter(link, "id")
                if (carTypeId != null) DeliDeeplink.CarTypeFilter(carType = carTypeId)
                else DeliDeeplink.Filters(
                    classId = uriManager.getQueryParameter(link, "classId") ?: "",
                    optionId = uriManager.getQueryParameter(link, "optionId") ?: "",
                )
            }

            link.contains("map/delisearch") -> DeliDeeplink.Search

            // For example, ".../map/car/A123" gives Car("A123") with type Single.
            link.contains("map/car") -> DeliDeeplink.Car(
                vehicleNumber = extractPath(link),
                type = DeliDeeplinkType.Single,
            )

            // Every remaining link containing "map" stops here, so the host checks below see only
            // links without that text.
            link.contains("map") -> DeliDeeplink.Map

            hasHost(link, "nearestcar") -> {
                val modelId = uriManager.getQueryParameter(link, "modelId")
                // True only for the text "true", ignoring case; a missing parameter gives false.
                val isCardExpanded =
                    uriManager.getQueryParameter(link, "isCardExpanded").toBoolean()
                DeliDeeplink.NearestCar(modelId, isCardExpanded)
            }

            // Matches only the exact host car; its last path segment becomes carId, so a path
            // ending in "42" gives CarInfo("42").
            hasHost(link, "car") -> DeliDeeplink.CarInfo(carId = extractPath(link))

            link.contains("auto") -> DeliDeeplink.CarCard(
                number = extractPath(link),
                type = DeliDeeplinkType.Universal,
                source = uriManager.getQueryParameter(link, "source")
            )

            // Tested before "subscription", which this fragment contains.
            link.contains("profile/subscriptionbankcard") -> DeliDeeplink.AccountSubscriptionSettings

            link.contains("subscription") -> DeliDeeplink.AccountSubscription

            // Tested before "profile/bankcard", which this fragment contains.
            link.contains("profile/bankcard/add") -> DeliDeeplink.BankCardsAdd

            link.contains("profile/bankcard") -> {
                val section = uriManager.getQueryParameter(link, "section")
                DeliDeeplink.BankCards(analyticsSectionParameter = section)
            }

            link.contains("profile/promocode/add") -> DeliDeeplink.PromocodeActivate

            link.contains("profile/favorites") -> DeliDeeplink.Favorites

            link.contains("profile/b2b") -> DeliDeeplink.ProfileB2b

            link.contains("profile/notifications") -> DeliDeeplink.Notifications

            link.contains("profile/restore") -> DeliDeeplink.RestoreProfile

            // Catch-all for profile links that matched none of the more specific profile paths
            // above.
            link.contains("profile") -> DeliDeeplink.Profile

            // Each rating detail uses the last path segment as its id; plain "rating" falls to
            // Rating below.
            link.contains("rating/achievements") -> DeliDeeplink.RatingAchievement(
                id = extractPath(link)
            )

            link.contains("rating/goals") -> DeliDeeplink.RatingGoal(id = extractPath(link))

            link.contains("rating/widgets") -> DeliDeeplink.RatingWidget(
                id = extractPath(link)
            )

            link.contains("rating/discount_for_rides") -> DeliDeeplink.RideMinutes

            link.contains("rating") -> DeliDeeplink.Rating

            // Whatever the FOS parser returns, null included, is the result here. A null result
            // makes parse fall back to parseAppLink.
            link.contains("fos") -> fosDeepLinkParser.parse(link)

            link.contains("app") -> DeliDeeplink.App

            link.contains("trips") -> DeliDeeplink.RentsHistory

            // The trailing slash separates an article from the FAQ list. A missing articleId
            // becomes an empty string.
            link.contains("faq/") -> {
                DeliDeeplink.FaqArticle(uriManager.getQueryParameter(link, "articleId") ?: "")
            }

            link.contains("faq") -> DeliDeeplink.Faq

            link.contains("minutes") -> DeliDeeplink.Packages

            link.contains("paid_areas/") -> {
                val paidAreaId = uriManager.getQueryParameter(link, "areaId")
                val carId = uriManager.getQueryParameter(link, "carId")
                val regionId = uriManager.getQueryParameter(link, "regionId")
                when {
                    // carId or regionId wins over areaId: "paid_areas/?areaId=7&carId=3" gives
                    // All("3", null), while "paid_areas/?areaId=7" gives Specific("7").
                    carId != null || regionId != null -> DeliDeeplink.PaidAreas.All(carId, regionId)
                    else -> DeliDeeplink.PaidAreas.Specific(paidAreaId ?: "")
                }
            }

            link.contains("paid_areas") -> DeliDeeplink.PaidAreas.All()

            link.contains("call/") -> {
                DeliDeeplink.Call(uriManager.getQueryParameter(link, "phoneNumber") ?: "")
            }

            link.contains("problem_suggestions") -> DeliDeeplink.ProblemSuggestions

            // The matched fragment comes from resources. A missing source parameter becomes an
            // empty string.
            link.contains(resourceManager.getString(R.string.ddeeplinkSberPaySource)) -> {
                DeliDeeplink.SberPayFinish(uriManager.getQueryParameter(link, "source") ?: "")
            }

            link.contains("documents") -> DeliDeeplink.Documents

            // Tested before "highlights", which this fragment contains.
            link.contains("highlights/b2b") -> DeliDeeplink.NewsB2b

            link.contains("highlights") -> DeliDeeplink.News

            link.contains("skazka") -> DeliDeeplink.Insurances

            link.contains("shaker_prizes") -> DeliDeeplink.ShakerPrizes

            link.contains("promised_payment") -> DeliDeeplink.PromisedPayment

            // Tested before "payments", which this fragment contains.
            link.contains("b2b/payments") -> DeliDeeplink.HistoryPaymentsB2b

            // Without a type parameter, the payment history opens. With one, the last segment is
            // the id: ".../payments/55?type=card" gives id "55" and type "card".
            link.contains("payments") -> {
                val paymentType = uriManager.getQueryParameter(link, "type") ?: ""
                when {
                    paymentType.isEmpty() -> DeliDeeplink.HistoryPayments
                    else -> DeliDeeplink.HistoryPaymentInfo(
                        paymentId = extractPath(link),
                        paymenType = paymentType
                    )
                }
            }

            // The host must equal long_rents exactly. This check runs after every substring check
            // above and before "rent/".
            isLongRentLink(link) -> {
                rentsLongDeepLinkParser.parse(link)
            }

            link.contains("rent/") -> {
                DeliDeeplink.RideDetails(uriManager.getQueryParameter(link, "rentId") ?: "")
            }

            // The last path segment is passed to CarSelling.
            link.contains("kupimobil/") -> {
                DeliDeeplink.CarSelling(extractPath(link))
            }

            // Unlike the app-host Action, the id here comes from the id query parameter, with an
            // empty string when it is absent.
            link.contains("action/") -> {
                DeliDeeplink.Action(uriManager.getQueryParameter(link, "id") ?: "")
            }

            // Tested before "emailConfirm", which this fragment contains.
            link.contains("emailConfirmation") -> {
                DeliDeeplink.EmailConfirmation
            }

            link.contains("emailConfirm") -> {
                DeliDeeplink.EmailConfirmed
            }

            // Both transaction paths are tested before the shorter wallet paths they contain.
            link.contains("wallet/currency/transactions") -> {
                DeliDeeplink.WalletCurrencyHistory
            }

            link.contains("wallet/bonuses/transactions") -> {
                DeliDeeplink.WalletBonusesHistory
            }

            link.contains("wallet/currency") -> {
                DeliDeeplink.WalletCurrency
            }

            link.contains("bring_a_friend") -> {
                DeliDeeplink.PromocodeShare
            }

            link.contains("wallet/bonuses") -> {
                DeliDeeplink.WalletBonuses
            }

            link.contains("lottery") -> {
                DeliDeeplink.Lottery
            }

            link.contains("stories") -> {
                DeliDeeplink.Story(uriManager.getQueryParameter(link, "storyId") ?: "")
            }

            link.contains("get_booking_packages") -> DeliDeeplink.GetBookingPackages

            // The link's path, or an empty string when there is none, is passed to
            // apiUrlProvider.resolveUrl.
            link.contains("urlApp") -> DeliDeeplink.UrlApp(
                link = apiUrlProvider.resolveUrl(uriManager.getPath(link) ?: "")
            )

            else -> DeliDeeplink.App
        }
    }
}
