/*
 * Maps header data into a medium list row showing a title, a subtitle with optional label badges
 * and a copy icon, whose tap carries a copy action with a confirmation toast. mapRentHeader
 * decides whether the rent header's top data is shown: it returns null in five waiting states or
 * when there is no top data, and otherwise delegates to mapListItem.
 */
package ru.belnolor.car.presentation.common.mapper

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.belnolor.car.R
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.common.domain.entity.header.HeaderAdditionalData
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.deli_kit.components.Toast
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemSize
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isIn

class CarAddressUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * Holds a title, subtitle and an optional action icon with its click data; the icon type is
     * the ui kit's Icon, not the core entity Icon imported above.
     */
    data class Data(
        val title: CharSequenceString,
        val subTitle: CharSequenceString,
        val actionIcon: ru.belnolor.deli_ui_kit.base.Icon?,
        val actionData: ClickData?,
    )

    /**
     * Returns null for no labels so the subtitle gets no badge group instead of an empty one; each
     * label becomes a badge using the shared label text and background colors from resources.
     */
    private fun createBadgeGroup(labels: List<HeaderAdditionalData.Label>): BadgeGroupUiData? {
        if (labels.isEmpty()) return null

        return BadgeGroupUiData(
            badgeDataList = labels.map { label ->
                BadgeUiData(
                    title = label.title,
                    titleColor = Color(resourceManager.getInt(R.color.label_text)),
                    backgroundColor = Color(resourceManager.getInt(R.color.label_bg))
                )
            }.toList(),
        )
    }

    /**
     * Tapping the row copies textToCopy and shows a toast with copySuccessText and iconUrl; the copy
     * icon on the right signals this.
     */
    fun mapListItem(data: HeaderAdditionalData): ListItemUiData {
        return ListItemUiData(
            size = ListItemSize.Medium,
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = data.title,
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                    text = data.subTitle,
                    badges = createBadgeGroup(data.labels)
                )
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_copy_outline)
            ),
            contentPadding = 20.dp,
            uiAction = CommonUiActions.Click(
                clickData = ClickData(
                    payload = SduiAction.Copy(
                        value = data.textToCopy,
                        toast = SduiToast(
                            ui = Toast.Information(
                                title = data.copySuccessText,
                                subtitle = null,
                                icon = Icon(url = Url(data.iconUrl))
                            ),
                            action = null
                        )
                    )
                )
            ),
        )
    }

    fun mapRentHeader(
        header: RentHeader,
        dataState: CarRentDataState,
    ): ListItemUiData? {
        val data = header.topData
        // For example, WAIT_PARKING yields null even with top data present, while any other state
        // with non-null top data yields a row.
        return if (dataState.isIn(
                CarRentDataState.WAIT_OPENING,
                CarRentDataState.WAIT_CANCELING,
                CarRentDataState.WAIT_PARKING,
                CarRentDataState.WAIT_STOPPING,
                CarRentDataState.WAIT_REVIEW
            ) || data == null
        ) null else mapListItem(requireNotNull(data))
    }

}
