/*
 * Holds one drawer menu row: a title, an optional drawable indicator (0 hides it) and an optional
 * badge, plus the Id that a click reports.
 */
package ru.belnolor.drawer.ui.data

import androidx.annotation.DrawableRes
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class DrawerItemUiData(
  val id: Id,
  val name: String,
  @DrawableRes val indicator: Int = 0,
  val badge: BadgeUiData? = null
) : UiData {

  sealed class Id {
    object News :  Id()
    object DeliPass : Id()
    object ShakerPrizes : Id()
    object Bonus : Id()
    object Support : Id()
    object RentsHistory : Id()
    object RideMinutes : Id()
    object Settings : Id()
    /**
     * As a data class, two ActionItem ids are equal only if their actions are equal.
     */
    data class ActionItem(val action: UiBlockAction?) : Id()

    object Debug : Id()
  }
}
