/*
 * Gathers the FAQ starter contracts of six features: main, support, promo code, dialog, deeplink
 * and offline mode. A single implementation serves every one of these entry points to the FAQ.
 */
package ru.belnolor.app.routing

import ru.belnolor.components.navigation.FaqFromDialogStarter
import ru.belnolor.deeplink.navigation.starter.FaqFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.offline_mode.navigation.FaqFromOfflineModeStarter
import ru.belnolor.promocode.presentation.router.starter.FaqFromPromocodeStarter
import ru.belnolor.support.navigation.starter.FaqFromSupportStarter

interface FaqStarter : FaqFromMainStarter, FaqFromSupportStarter, FaqFromPromocodeStarter, FaqFromDialogStarter,
    FaqFromDeeplinkStarter,
    FaqFromOfflineModeStarter
