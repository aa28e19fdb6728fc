/*
 * Merges the main-screen, rating-info and deeplink routes to the profile rating screen into one
 * contract type.
 */
package ru.belnolor.app.routing

import ru.belnolor.deeplink.navigation.starter.RatingFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.RatingFromMainStarter
import ru.belnolor.rating.navigation.starter.RatingFromRatingInfoStarter

interface RatingStarter : RatingFromMainStarter, RatingFromRatingInfoStarter,
    RatingFromDeeplinkStarter
