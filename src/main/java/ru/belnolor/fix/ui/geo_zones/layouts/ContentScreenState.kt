/*
 * Renders the content state of a geo-zones info screen. ContentScreenState stacks one row per
 * content item, then a 20 dp gap and a back button whose click is passed to the caller as a Back
 * action. Each row, drawn by GeoZoneInfoItem, shows an optional icon beside the item's title. The
 * only state kept is the remembered button data.
 */
package ru.belnolor.fix.ui.geo_zones.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.extensions.toAnnotatedString
import ru.belnolor.fix.R
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoScreenUiAction
import ru.belnolor.fix.presentation.geo_zones.data.GeoZonesInfoUiData

@Composable
internal fun ContentScreenState(
    content: GeoZonesInfoUiData.Content,
    modifier: Modifier = Modifier,
    onAction: (GeoZonesInfoScreenUiAction) -> Unit,
) {
    // The string is read here, outside remember, because the lambda passed to remember is not
    // composable and cannot call stringResource.
    val backTitle = stringResource(R.string.geo_zones_info_back)
    // The button data is built once; the title is taken from the first composition.
    val button = remember {
        SecondaryButtonUiData.Big(textConfiguration = ButtonUiData.TextConfiguration(title = backTitle))
    }
    Column(modifier) {
        // Items are drawn in list order. An empty list leaves only the spacer and the button.
        content.items.forEach { GeoZoneInfoItem(it) }
        Spacer(Modifier.height(20.dp))
        // The screen does not navigate by itself. The onAction callback decides what Back does.
        ButtonCompose(data = button, onClick = { onAction(GeoZonesInfoScreenUiAction.Back) })
    }
}

@Composable
private fun GeoZoneInfoItem(
    item: GeoZonesInfoUiData.Content.Item
) = Row(
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier
        .fillMaxWidth()
        .sizeIn(minHeight = 44.dp),
) {
    val icon = item.icon
    // The icon is left out when it is null or hasContent() returns false. The title then starts at
    // the row's edge, since spacedBy adds gaps only between children that are present.
    if (icon != null && icon.hasContent()) ComponentIconCompose(icon, modifier = Modifier.size(
        width = 24.dp,
        height = 26.dp
    )
    )
    Text(
        text = item.title.toAnnotatedString(),
        style = textToken().body.large.regularStyle,
        color = colorToken().text.primary.color1,
    )
}
