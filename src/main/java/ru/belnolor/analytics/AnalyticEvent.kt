package ru.belnolor.analytics

/**
 * Аналитическое событие
 * [name] - имя события (обязательно)
 * [params] - параметры (опционально)
 * [analytics] - список аналитик, на которые передается событие. По умолчанию - все. (опционально)
 * */
data class AnalyticEvent(
  val name: String,
  val params: Map<String, Any?> = emptyMap(),
  val analytics: List<String> = emptyList()
)
