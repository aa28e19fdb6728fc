/*
 * Combines the profile, car info and deeplink favorites contracts into one interface for a shared
 * implementation.
 */
package ru.belnolor.app.routing

import ru.belnolor.car.navigation.info.starter.FavoritesFromCarInfoStarter
import ru.belnolor.deeplink.navigation.starter.FavoritesFromDeeplinkStarter
import ru.belnolor.settings.navigation.starter.FavoritesFromProfileStarter

interface FavoritesStarter : FavoritesFromProfileStarter, FavoritesFromCarInfoStarter, FavoritesFromDeeplinkStarter
