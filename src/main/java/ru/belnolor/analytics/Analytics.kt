package ru.belnolor.analytics

/**
 * Implementations receive events only when accepts() is true; the default requires an "s_" or "e_"
 * name prefix and either an empty analytics list or one containing this name.
 */
interface Analytics {
  /**
   * Название аналитики.
   * */
  val name: String

  /**
   * Префиксы событий, которые будут переданы в аналитику.
   * По умолчанию - "s_" и "e_".
   * */
  val eventPrefixes: List<String>
    get() = listOf("s_", "e_")

  /**
   * Инициализация.
   * */
  fun init() {}

  /**
   * Трекинг событий.
   * */
  fun track(event: AnalyticEvent)

  /**
   * Определяет, надо ли слушать событие
   * */
  fun accepts(event: AnalyticEvent): Boolean =
    eventPrefixes.any { event.name.startsWith(it) } && (event.analytics.isEmpty() || event.analytics.contains(name))

  /**
   * Передача пользовательских свойств. По умолчанию ничего не делает.
   * */
  fun setUserProperties(properties: Map<String, Any?>) {}

  companion object
}
