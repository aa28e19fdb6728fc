/*
 * Router over FavoriteNewsPath, so favorites navigation accepts only those two targets.
 */
package ru.belnolor.news.navigation.favorites

import ru.belnolor.core.navigation.Router

interface FavoritesRouter : Router<FavoriteNewsPath>
