/*
 * Pairs a title with a Goal; RatingChange lists these under removed achievements.
 */
package ru.belnolor.rating.domain.entity

import ru.belnolor.common.domain.entity.rating.Goal

@Deprecated("Если распарсить будет проблематично")
data class RemovedAchievement(
  val title: String,
  val goal: Goal,
)
