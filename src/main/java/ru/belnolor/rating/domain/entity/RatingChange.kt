/*
 * Rating-change record with a title, a subtitle, two optional actions, optional categories of
 * removed and received achievements, and a serialized navigation payload. Callers must handle null
 * for each action and category.
 */
package ru.belnolor.rating.domain.entity

import ru.belnolor.common.domain.entity.rating.RatingDetail
import ru.belnolor.core.navigation.SerializedField

@Deprecated("Если распарсить будет проблематично")
data class RatingChange(
  val title: String,
  val subtitle: String,
  val actionConfirm: RatingDetail.Action?,
  val actionDetails: RatingDetail.Action?,
  val removedAchievements: RatingChangeCategory<RemovedAchievement>?,
  val receivedAchievements: RatingChangeCategory<Achievement>?,
  val navigationPayload: SerializedField,
)
