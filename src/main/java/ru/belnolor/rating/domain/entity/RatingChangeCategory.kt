/*
 * Generic titled list, used by RatingChange for both achievement kinds.
 */
package ru.belnolor.rating.domain.entity

@Deprecated("Если распарсить будет проблематично")
data class RatingChangeCategory<T>(
  val title: String,
  val items: List<T>,
)
