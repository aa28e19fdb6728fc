/*
 * Fans one event out to several analytics. The transformers rewrite the event in list order, and
 * each child whose accepts returns true for the result tracks it. Then every logger gets the names
 * of those children together with the transformed event.
 */
package ru.belnolor.analytics

class CompositeAnalytics(
  private val analytics: List<Analytics>,
  private val eventTransformers: List<AnalyticsEventTransformer>?,
  private val eventLoggers: List<AnalyticsEventLogger>?
) : Analytics {
  override val name: String
    get() = "composite"

  override fun track(event: AnalyticEvent) {
    // Transformers
    val eventAfterTransform = eventTransformers
      ?.fold<AnalyticsEventTransformer, AnalyticEvent>(event) { acc, t -> t.transform(acc) }
      .let { eventAfterTransforms -> eventAfterTransforms ?: event }

    // Destination analytics
    val destinationAnalytics = analytics.asSequence()
      // Проверка события на соответствие префиксам в аналитике
      .filter { it.accepts(eventAfterTransform) }
    // Because the sequence is lazy, each logger's map walks the filter again, so accepts runs once
    // more per child for every logger.
    destinationAnalytics.forEach { it.track(eventAfterTransform) }

    // Logging
    eventLoggers?.forEach { log ->
      log.logEvent(destinationAnalytics.map { it.name }.toList(), eventAfterTransform)
    }
  }

  override fun init() = analytics.forEach { it.init() }

  override fun setUserProperties(properties: Map<String, Any?>) = analytics.forEach { it.setUserProperties(properties) }

  private companion object
}
