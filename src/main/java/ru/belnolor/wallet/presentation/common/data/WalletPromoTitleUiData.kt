/*
 * Carries the optional heading text shown above promo items, identified by itemKey.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

internal class WalletPromoTitleUiData(
  override val itemKey: String,
  val title: ComponentText?,
) : UiData
