/*
 * Gathers six rating-info entry contracts, from the rating, car info, maas, car preview, actions
 * and overlay features, into one type, so a single implementation opens the rating details screen
 * for all of them.
 */
package ru.belnolor.app.routing

import ru.belnolor.car.navigation.info.starter.RatingInfoFromCarInfoStarter
import ru.belnolor.car.navigation.preview.starter.RatingInfoFromCarPreviewStarter
import ru.belnolor.cars.navigation.starter.RatingInfoFromOverlayStarter
import ru.belnolor.components.navigation.actions.RatingInfoFromActionsStarter
import ru.belnolor.maas.navigation.RatingInfoFromMaasStarter
import ru.belnolor.rating.navigation.starter.RatingInfoFromRatingStarter

interface RatingInfoStarter : RatingInfoFromRatingStarter, RatingInfoFromCarInfoStarter,
    RatingInfoFromMaasStarter, RatingInfoFromCarPreviewStarter, RatingInfoFromActionsStarter,
    RatingInfoFromOverlayStarter
