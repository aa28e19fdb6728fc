/*
 * Display record for ride minutes: an icon URL, a title, a subtitle, and lists of details and
 * descriptions.
 */
package ru.belnolor.rating.domain.entity

import ru.belnolor.common.domain.entity.rating.RatingDescription
import ru.belnolor.common.domain.entity.rating.RatingDetail

data class RideMinutes(
  val iconUrl: String,
  val title: String,
  val subtitle: String,
  val details: List<RatingDetail>,
  val descriptions: List<RatingDescription>,
)
