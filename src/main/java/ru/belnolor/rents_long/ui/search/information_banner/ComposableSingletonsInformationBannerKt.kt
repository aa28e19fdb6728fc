/*
 * Sample composable lambda that renders InformationBanner with fixed Russian-language text.
 */
package ru.belnolor.rents_long.ui.search.information_banner

import androidx.compose.runtime.Composable

internal val informationBannerSample: @Composable () -> Unit = {
  InformationBanner(
    data = InformationBannerUiData(
      text =
          "Машин может быть больше, если изменить даты.  Аренда машин Эконом и Комфорт в Москве — до 7 дней",
    ),
  )
}
