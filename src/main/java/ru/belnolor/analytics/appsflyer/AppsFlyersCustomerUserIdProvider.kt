/*
 * Supplies the user id that AppsFlyerAnalytics sets before an event when none is stored yet; a
 * blank id is ignored.
 */
package ru.belnolor.analytics.appsflyer

interface AppsFlyersCustomerUserIdProvider {
  fun getCustomerUserId(): String
}
