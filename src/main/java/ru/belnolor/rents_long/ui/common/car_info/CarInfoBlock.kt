/*
 * Renders a titled list of car parameters. The section header comes from a string resource. Each
 * CarInfoUiData is mapped to a ListItemUiData, and ListItemBlockCompose draws those items in a
 * column under the header. All rows share one style that is built once per composition.
 */
package ru.belnolor.rents_long.ui.common.car_info

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemStyle.Companion.withLegacyColorParams
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.common.data.CarInfoUiData
import ru.belnolor.rents_long.ui.common.TitleSection

@Composable
fun CarInfoBlock(list: List<CarInfoUiData>, modifier: Modifier = Modifier) {
    // With no keys, the style and its monochrome text and icon colors are built once and kept
    // across recompositions, and every item below reuses this same instance.
    val style = remember {
        ListItemStyle.Main.withLegacyColorParams(
            leftTitleColor = {
                ColorParams(R.color.ds_light_monochrome_100)
            },
            leftSubtitleColor = {
                ColorParams(R.color.ds_light_monochrome_70)
            },
            rightSubtitleColor = {
                ColorParams(R.color.ds_light_monochrome_70)
            },
            startIconColor = {
                ColorParams(R.color.ds_light_monochrome_40)
            }
        )
    }
    // Keyed on list, so the rows are rebuilt only when an unequal list arrives. A null subtitle
    // produces no Subtitle object rather than an empty one.
    val items = remember(list) {
        list.map { data ->
            ListItemUiData(
                style = style,
                iconStart = data.icon,
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = data.title,
                    subtitle = data.subtitle
                        ?.let { ListItemUiData.LeftConfiguration.Subtitle(it) },
                ),
            )
        }
    }
    Column(modifier) {
        TitleSection(R.string.title_car_params)
        ListItemBlockCompose(items = items)
    }
}
