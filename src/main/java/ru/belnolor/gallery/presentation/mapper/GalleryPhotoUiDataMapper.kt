/*
 * Turns photo URLs into pager items and gallery actions into action-button widgets. Photo items
 * get ids built from their position and URL. For actions, the widget id, button id and click id
 * all come from the action id's string form, and the whole action travels as the click payload, so
 * a click handler gets the original action back.
 */
package ru.belnolor.gallery.presentation.mapper

import android.content.res.ColorStateList
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.gallery.R
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class GalleryPhotoUiDataMapper(
    private val styleProvider: ActionButtonStyleProvider,
    private val resourceManager: ResourceManager,
) {

    fun mapPhotos(imageUrls: List<String>): List<UiData> {
        return buildList { addPhotoItems(imageUrls) }
    }

    /**
     * Style is picked by action id type: Back and Retake get the disabled style, while Delete and
     * Keep get the default style with the title recolored to secondaryColor; a Keep action
     * therefore renders as a default button with a secondary-colored title.
     */
    fun mapActions(actions: List<GalleryStartParams.GalleryActions>): List<ActionButtonWidgetUiData> {
        return actions.map { action ->
            ActionButtonWidgetUiData(
                id = action.actionId.toString(),
                buttonData = ActionButtonUiData(
                    id = action.actionId.toString(),
                    style = when (action.actionId) {
                        is GalleryStartParams.GalleryActionIds.Back,
                        is GalleryStartParams.GalleryActionIds.Retake,
                        -> styleProvider.getDisabledStyle()

                        is GalleryStartParams.GalleryActionIds.Delete,
                        GalleryStartParams.GalleryActionIds.Keep,
                        -> styleProvider.getDefaultStyle().copy(
                            titleColor = ColorStateList.valueOf(resourceManager.getInt(R.color.secondaryColor))
                        )
                    },
                    title = action.title.toCharSequenceString(),
                    clickData = ClickData(
                        id = action.actionId.toString(),
                        payload = action
                    ),
                ),
                0,
            )
        }
    }

    /**
     * Adds items in input order, handing each URL its position in the list.
     */
    private fun MutableList<UiData>.addPhotoItems(imageUrls: List<String>) {
        imageUrls.forEachIndexed { index, photoUrl ->
            addItem { createPhotoUiData(index, photoUrl) }
        }
    }

    /**
     * Prefixing the index keeps ids distinct when one URL appears twice, e.g. "0-a.jpg" and
     * "1-a.jpg".
     */
    private fun createPhotoUiData(index: Int, photoUrl: String): UiData {
        return GalleryPhotoUiData(
            id = "$index-$photoUrl",
            url = photoUrl,
        )
    }
}
