/*
 * Receives diagnostic messages, such as AppsFlyerAnalytics' warning that init was not called.
 */
package ru.belnolor.analytics.appsflyer

interface AppsFlyerLogger {
  fun log(message: String)
}
