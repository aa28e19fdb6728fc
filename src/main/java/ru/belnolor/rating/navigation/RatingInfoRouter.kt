/*
 * Router typed to RatingInfoPath, so it accepts only the rating info destinations.
 */
package ru.belnolor.rating.navigation

import ru.belnolor.core.navigation.Router
import ru.belnolor.rating.navigation.path.RatingInfoPath

interface RatingInfoRouter : Router<RatingInfoPath>
