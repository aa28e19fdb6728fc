/*
 * Router fixed to FavoritesPath, so accept only takes favourites navigation targets.
 */
package ru.belnolor.favorites.navigation

import ru.belnolor.core.navigation.Router

internal interface FavoritesRouter : Router<FavoritesPath>
