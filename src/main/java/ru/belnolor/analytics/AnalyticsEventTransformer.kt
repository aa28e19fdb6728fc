package ru.belnolor.analytics

/**
 * Трансформирует события, которые ходят в аналитики
 *
 * Используется например чтобы автоматически добавить к аналитическим событиям параметр
 *
 * fun transform(analyticEvent: AnalyticEvent): AnalyticEvent = analyticEvent.copy(
 *  params = analyticEvent.params + ("key" to key))
 */

interface AnalyticsEventTransformer {
  /**
   * Must return an event, even unchanged; transformers are chained, so each receives the previous
   * one's output.
   */
  fun transform(analyticEvent: AnalyticEvent): AnalyticEvent
}
