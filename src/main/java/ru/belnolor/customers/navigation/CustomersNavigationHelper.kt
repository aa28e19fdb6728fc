/*
 * Groups the web-view and details feature routers that the navigation handler sends actions to.
 */
package ru.belnolor.customers.navigation

import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

class CustomersNavigationHelper(
    val webViewFeatureRouter: DeliWebViewFeatureRouter,
    val detailsFeatureRouter: DetailsFeatureRouter,
)
