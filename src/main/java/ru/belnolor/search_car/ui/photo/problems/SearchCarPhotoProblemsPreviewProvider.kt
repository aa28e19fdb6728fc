/*
 * Supplies sample states for Compose previews of the photo problems screen, in the order content,
 * then Loading, then Error. The content sample has a header and one group of two clickable rows,
 * for a bad photo and a wrong address. Each row has its own start icon, a title, a subtitle and
 * the same trailing action icon. values is a getter, so every read builds a new content object and
 * a new sequence.
 */
package ru.belnolor.search_car.ui.photo.problems

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.asComponentText
import ru.belnolor.search_car.R
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData

/**
 * A preview annotated with PreviewParameterProvider renders once for each value in the sequence,
 * so this provider yields three previews.
 */
class SearchCarPhotoProblemsPreviewProvider :
    PreviewParameterProvider<SearchCarPhotoProblemsUiData> {
    override val values: Sequence<SearchCarPhotoProblemsUiData>
        get() {
            // Only this state carries data; the other two are objects with no fields.
            val contentUiData =
                SearchCarPhotoProblemsUiData.Content(
                    title = BottomSheetHeaderData(BottomSheetHeaderText.Value("Настройки подписки".asComponentText)),
                    items =
                    listOf(
                        ListItemGroupUiData(
                            items =
                            listOf(
                                ListItemUiData(
                                    "",
                                    iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_bad_photo),
                                    leftConfiguration =
                                    ListItemUiData.LeftConfiguration(
                                        title = "Плохое фото",
                                        subtitle =
                                        ListItemUiData.LeftConfiguration.Subtitle("Некачественное или машину не видно"),
                                    ),
                                    rightConfiguration =
                                    ListItemUiData.RightConfiguration.TextIcon(
                                        ComponentIcon.Image.Drawable(R.drawable.ic_list_item_action),
                                    ),
                                    uiAction = CommonUiActions.Click(),
                                ),
                                ListItemUiData(
                                    "",
                                    iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_wrong_address),
                                    leftConfiguration =
                                    ListItemUiData.LeftConfiguration(
                                        title = "Неверный адрес",
                                        subtitle =
                                        ListItemUiData.LeftConfiguration.Subtitle(
                                            "Не\u00A0соответствует фотографиям",
                                        ),
                                    ),
                                    rightConfiguration =
                                    ListItemUiData.RightConfiguration.TextIcon(
                                        ComponentIcon.Image.Drawable(R.drawable.ic_list_item_action),
                                    ),
                                    uiAction = CommonUiActions.Click(),
                                ),
                            ),
                            "",
                        ),
                    ),
                    false,
                )

            // Each element becomes its own preview, in this order; adding a state here adds a
            // preview.
            return sequenceOf(
                contentUiData,
                SearchCarPhotoProblemsUiData.Loading,
                SearchCarPhotoProblemsUiData.Error,
            )
        }
}
