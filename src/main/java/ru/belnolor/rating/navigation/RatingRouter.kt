/*
 * Binds the core Router contract to rating navigation paths only.
 */
package ru.belnolor.rating.navigation

import ru.belnolor.core.navigation.Router
import ru.belnolor.rating.navigation.path.RatingPath

interface RatingRouter : Router<RatingPath>
