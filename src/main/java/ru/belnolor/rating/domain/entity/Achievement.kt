/*
 * Immutable achievement record holding display strings, optional link info, description and detail
 * lists, and a serialized navigation payload. As a data class it compares by value.
 */
package ru.belnolor.rating.domain.entity

import ru.belnolor.common.domain.entity.rating.RatingDescription
import ru.belnolor.common.domain.entity.rating.RatingDetail
import ru.belnolor.common.domain.entity.rating.RatingLinkInfo
import ru.belnolor.core.navigation.SerializedField

/**
 * Being deprecated, every use of this type compiles with a warning.
 */
@Deprecated("Если распарсить будет проблематично")
data class Achievement(
  val id: String,
  val icon: String,
  val title: String,
  val subtitle: String,
  val moreInfo: RatingLinkInfo?,
  val descriptions: List<RatingDescription>,
  val details: List<RatingDetail>,
  val navigationPayload: SerializedField,
)
