/*
 * Draws an information banner as a row: a decorative icon followed by caption text taken from
 * InformationBannerUiData, on a rounded colored background.
 */
package ru.belnolor.rents_long.ui.search.information_banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.rents_long.R

@Composable
fun InformationBanner(data: InformationBannerUiData, modifier: Modifier = Modifier) {
  // The caller's modifier comes first. Background is applied before padding, so the color also
  // fills the 12.dp inset around the content.
  Row(
    modifier =
        modifier
          .background(color = AppTheme.color.blueDCEFF8, shape = AppTheme.shape.roundCornerMedium)
          .padding(12.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Color.Unspecified turns off tinting, so the drawable keeps its own colors. A null
    // description leaves the icon out of accessibility announcements.
    Icon(
      painter = painterResource(id = R.drawable.m),
      contentDescription = null,
      tint = Color.Unspecified,
    )
    Text(
      text = data.text,
      color = AppTheme.color.gray1F2021,
      style = textToken().caption.large.regularStyle,
    )
  }
}
