/*
 * Holds the display data for one promo-code row: optional texts, left and right images, badge and
 * button, plus a background that defaults to a colour with button-radius corners. The whole row
 * and the code text each have their own optional ClickData.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class WalletPromoCodeItemUiData(
  override val itemKey: String,
  val title: ComponentText?,
  val subtitle: ComponentText?,
  val code: ComponentText?,
  val imageLeft: ComponentIcon.Image?,
  val imageRight: ComponentIcon.Image?,
  val badgeData: BadgeUiData?,
  val buttonData: InverseSecondaryButtonData?,
  val background: DrawableParams = DrawableParams(
    defaultValue = R.color.c,
    corners = DrawableCorners(Corner.buttonRadius)
  ),
  val clickData: ClickData?,
  val codeClickData: ClickData? = null,
) : UiData {

  /**
   * True only when a whole-row click was supplied; codeClickData is not considered.
   */
  fun hasClickData(): Boolean {
    return clickData != null
  }
}
