/*
 * Combines six routes to rents history, from the main screen, rating info, rent invoice, radar,
 * deeplink and cars features, into one contract, so one implementation serves every caller with
 * the same screen.
 */
package ru.belnolor.app.routing

import ru.belnolor.cars.navigation.starter.RentsHistoryFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.RentsHistoryFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.RentsHistoryFromMainStarter
import ru.belnolor.radar.navigation.starter.RentsHistoryFromRadarStarter
import ru.belnolor.rating.navigation.starter.RentsHistoryFromRatingInfoStarter
import ru.belnolor.rent.invoice.navigation.starter.RentsHistoryFromRentInvoiceStarter

interface RentsHistoryStarter : RentsHistoryFromMainStarter,
    RentsHistoryFromRatingInfoStarter,
    RentsHistoryFromRentInvoiceStarter,
    RentsHistoryFromRadarStarter,
    RentsHistoryFromDeeplinkStarter,
    RentsHistoryFromCarsStarter
