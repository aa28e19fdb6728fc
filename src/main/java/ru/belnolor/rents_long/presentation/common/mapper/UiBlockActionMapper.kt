/*
 * Translates domain actions into UiBlockAction values for UI blocks. A details action is rebuilt
 * as a DetailsDto screen model: the header comes from its title, and its items become list modules
 * separated by spacing and dividers. The model is then serialized with Gson into a
 * SerializedField. URL, copy, deeplink and ok actions map directly, and copy toasts go through
 * ToastNotificationUiMapper.
 */
package ru.belnolor.rents_long.presentation.common.mapper

import com.google.gson.Gson
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.dto.DividerItemDto
import ru.belnolor.common.data.dto.SpaceItemDto
import ru.belnolor.common.data.dto.TextsDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.details_list_item.DetailsListItemDto
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.rents_long_api.domain.entity.common.Action

class UiBlockActionMapper(
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val apiUrlProvider: ApiUrlProvider,
    private val gson: Gson,
) {

    private companion object {
        /**
         * The space used by each SpaceItemDto placed above and below every divider between details
         * items.
         */
        const val itemSpacing = 20
    }

    private fun mapDetailsHeader(
        action: Action.Details
    ): DetailsDto.Header {
        return DetailsDto.Header(
            title = action.title,
            subtitle = null,
            image = null
        )
    }

    private fun mapDetailsTexts(
        texts: List<Action.Details.Text>
    ): List<TextsDto> {
        return texts.map {

            TextsDto(
                start = it.start,
                middle = it.middle,
                end = it.end,
            )
        }
    }

    private fun mapDetailsItems(
        items: List<Action.Details.Item>
    ): List<TypedModuleDto> {

        return mutableListOf<TypedModuleDto>().apply {

            items.forEachIndexed { ind, item ->
                add(
                    DetailsListItemDto(
                        title = item.title,
                        text = item.text,
                        texts = item.texts?.let { mapDetailsTexts(it) }
                    )
                )

                // Separators go only between items, never after the last one. Three items give 3
                // item modules plus 2 groups of space, divider and space, 9 modules in all; one
                // item gives just itself, and an empty list gives none.
                if (ind != items.lastIndex) {
                    addAll(
                        listOf(
                            SpaceItemDto(itemSpacing),
                            DividerItemDto("line"),
                            SpaceItemDto(itemSpacing)
                        )
                    )
                }
            }
        }
    }

    private fun mapDetails(action: Action.Details): UiBlockAction.Details {

        val headers = mapDetailsHeader(action)

        val items = mapDetailsItems(
            items = action.items
        )

        // Only the header title and items come from the action; no buttons.
        val dto = DetailsDto(
            title = null,
            subTitle = null,
            header = headers,
            hasDivider = null,
            modules = items,
            buttons = listOf()
        )

        // The details travel as a JSON string paired with DetailsDto's class rather than as the
        // DTO object itself.
        val field = SerializedField(gson.toJson(dto), DetailsDto::class.java)

        return UiBlockAction.Details(field)
    }

    fun mapAction(action: Action?): UiBlockAction? {
        // A null action, or any subtype not listed here, maps to null, which
        // BookingInfoUiDataMapper treats as no click. A copy action carries a notification only
        // when its toast maps to a supported kind.
        return when (action) {
            is Action.Details -> {
                mapDetails(action)
            }

            is Action.UrlApp -> {
                // The value is resolved through apiUrlProvider before opening; the title is
                // always empty.
                UiBlockAction.UrlApp(
                    url = apiUrlProvider.resolveUrl(action.value),
                    title = ""
                )
            }

            is Action.Copy -> UiBlockAction.Copy(
                value = action.value,
                notification = toastNotificationUiMapper.mapToUiBlock(
                    action.toastNotification
                ),
            )

            is Action.Deeplink -> UiBlockAction.Deeplink(action.value)
            is Action.Ok -> UiBlockAction.Ok()
            else -> null
        }

    }
}
