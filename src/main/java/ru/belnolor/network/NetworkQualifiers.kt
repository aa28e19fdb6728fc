/*
 * Collects named Koin qualifiers so that several definitions of one type can be registered and
 * looked up separately. Each wraps its string with named(), and a StringQualifier is compared by
 * that string, so named("car") written elsewhere addresses the same definition as carQualifier.
 */
package ru.belnolor.network

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

object NetworkQualifiers {

    /**
     * Values must stay distinct, because two entries with the same text would be equal qualifiers
     * and collide on one definition. That is why close pairs such as car and cars, or rent and
     * rent_long, use different strings.
     */
    val profileRatingQualifier: StringQualifier = named("profile_rating")

    val profileSubscriptionsQualifier: StringQualifier = named("profile_subscriptions")

    val customersQualifier: StringQualifier = named("customers")

    val paymentMethodsQualifier: StringQualifier = named("payment_methods")

    val walletBonusesQualifier: StringQualifier = named("wallet_bonuses")

    val carQualifier: StringQualifier = named("car")

    val carsQualifier: StringQualifier = named("cars")

    val carSearchQualifier: StringQualifier = named("car_search")

    val rentQualifier: StringQualifier = named("rent")

    val rentLongQualifier: StringQualifier = named("rent_long")

    val fuelStationQualifier: StringQualifier = named("fuel_station")

    val rentInvoiceQualifier: StringQualifier = named("rent_invoice")

    val rentsHistoryQualifier: StringQualifier = named("rents_history")

    val rideQualifier: StringQualifier = named("ride")

    val constructorQualifier: StringQualifier = named("constructor")

    val prolongQualifier: StringQualifier = named("prolong")

    val bookQualifier: StringQualifier = named("book")

    val bookExtraQualifier: StringQualifier = named("book_extra")

    val poiQualifier: StringQualifier = named("poi")

    val transitZonesQualifier: StringQualifier = named("transit_zones")

    val fixTariffQualifier: StringQualifier = named("fix_tariff")

    val hintsQualifier: StringQualifier = named("hints")

    val screensQualifier: StringQualifier = named("screens")

    val challengeShakerQualifier: StringQualifier = named("challenge_shaker")

    val promoQualifier: StringQualifier = named("promo")

    val offlineModeQualifier: StringQualifier = named("offline_mode")

    val fosQualifier: StringQualifier = named("fos")

    val chatEventsQualifier: StringQualifier = named("chat_events")

    val analyticsSenderQualifier: StringQualifier = named("analytics_sender")

    val analyticsLogSenderQualifier: StringQualifier = named("analytics_log_sender")

    /**
     * Private, so it can be referenced only from inside this object, unlike the public qualifiers.
     */
    private val timeQualifier: StringQualifier = named("time")

    val quizQualifier: StringQualifier = named("quiz")

    val detailsQualifier: StringQualifier = named("details")
}
