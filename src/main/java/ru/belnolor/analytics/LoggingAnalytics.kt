/*
 * Implements Analytics by printing each init, user-property and event call to standard output as
 * one line, and reports its name as logging.
 */
package ru.belnolor.analytics

internal class LoggingAnalytics : Analytics {

    override fun init() {
        println("LoggingAnalytics, Init Called")
    }

    override fun setUserProperties(properties: Map<String, Any?>) {
        println("LoggingAnalytics, Properties occurred: $properties")
    }

    override fun track(event: AnalyticEvent) {
        println("LoggingAnalytics, Event occurred: $event")
    }

    override val name: String
        get() = "logging"

    private companion object
}
