/*
 * Receives each event after transformation, along with the names of the analytics it was sent to.
 */
package ru.belnolor.analytics

interface AnalyticsEventLogger {
  fun logEvent(analyticsNames: List<String>, event: AnalyticEvent)
}
