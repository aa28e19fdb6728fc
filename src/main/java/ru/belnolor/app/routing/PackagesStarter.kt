/*
 * Merges the main-screen, car-info and deeplink package contracts into one type that a single
 * implementation fulfils.
 */
package ru.belnolor.app.routing

import ru.belnolor.car.navigation.info.starter.PackagesFromCarInfoStarter
import ru.belnolor.deeplink.navigation.starter.PackagesFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.PackagesFromMainStarter

interface PackagesStarter : PackagesFromMainStarter, PackagesFromCarInfoStarter,
    PackagesFromDeeplinkStarter
