/*
 * Gives the write screen its title, description, icon, action text and input check by branching on
 * the start flow, Collect or Send, and builds a fixed action sheet with two photo actions and a
 * cancel action. Collect takes its title and hint from its own params, while Send reads them from
 * string resources and takes its description from its name. The photo keys are used both as item
 * ids and as click ids, and are exposed through getMakePhotoKey and getSelectPhotoKey so a clicked
 * id can be matched against them.
 */
package ru.belnolor.helpdesk.presentation.write.mapper

import androidx.annotation.StringRes
import ru.belnolor.components.data.ui.DelikitActionMintLegacyUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class HelpdeskWriteUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * Collect shows the title carried in its params; Send always shows the same resource string.
     */
    fun getFlowTitle(flow: HelpdeskWriteStartParams.Flow): String = when (flow) {
        is HelpdeskWriteStartParams.Flow.Collect -> flow.title
        is HelpdeskWriteStartParams.Flow.Send -> resourceManager.getString(R.string.e)
    }

    /**
     * Collect has no description and yields an empty string; Send shows the name from its params.
     */
    fun getFlowDescription(flow: HelpdeskWriteStartParams.Flow): String = when (flow) {
        is HelpdeskWriteStartParams.Flow.Collect -> ""
        is HelpdeskWriteStartParams.Flow.Send -> flow.name
    }

    fun getFlowIcon(flow: HelpdeskWriteStartParams.Flow): Int = when (flow) {
        is HelpdeskWriteStartParams.Flow.Collect -> R.drawable.b
        is HelpdeskWriteStartParams.Flow.Send -> R.drawable.a
    }

    /**
     * Collect accepts any text, even an empty one; Send needs at least one non-whitespace
     * character, so "  " fails and " a" passes.
     */
    fun isFlowInputValid(flow: HelpdeskWriteStartParams.Flow, text: String): Boolean {
        return when (flow) {
            is HelpdeskWriteStartParams.Flow.Collect -> true
            is HelpdeskWriteStartParams.Flow.Send -> text.isNotBlank()
        }
    }

    /**
     * Collect shows the hint carried in its params; Send always shows the same resource string.
     */
    fun getFlowActionText(flow: HelpdeskWriteStartParams.Flow): String {
        return when (flow) {
            is HelpdeskWriteStartParams.Flow.Collect -> flow.hint
            is HelpdeskWriteStartParams.Flow.Send -> resourceManager.getString(R.string.d)
        }
    }

    /**
     * Always seven items in this order: space, make_photo action, space, select_photo action,
     * space, cancel action, space; each call builds a new list with the same content.
     */
    fun buildItems(): List<UiData> = buildList {
        addItem { createTopSpace() }

        addItem { createMakePhotoItem() }

        addItem { createSpaceAfterMakePhoto() }

        addItem { createSelectPhotoItem() }

        addItem { createSpaceAfterSelectPhoto() }

        addItem { createCancelItem() }

        addItem { createBottomSpace() }
    }

    fun getMakePhotoKey(): String = MAKE_PHOTO_KEY

    fun getSelectPhotoKey(): String = SELECT_PHOTO_KEY

    private fun createTopSpace() = SpaceUiData(Spaces.space10)

    /**
     * The click data reuses the item id as its key, and all three actions set shouldDismiss to
     * true.
     */
    private fun createMakePhotoItem() = DelikitActionMintLegacyUiData(
        action = DeliKitActionUiData(
            id = MAKE_PHOTO_KEY,
            title = getText(R.string.b),
            clickData = ClickData(MAKE_PHOTO_KEY, shouldDismiss = true)
        )
    )

    private fun createSpaceAfterMakePhoto() = SpaceUiData(Spaces.space10)

    private fun createSelectPhotoItem() = DelikitActionMintLegacyUiData(
        action = DeliKitActionUiData(
            id = SELECT_PHOTO_KEY,
            title = getText(R.string.c),
            clickData = ClickData(SELECT_PHOTO_KEY, shouldDismiss = true)
        )
    )

    private fun createSpaceAfterSelectPhoto() = SpaceUiData(Spaces.space10)

    /**
     * Cancel uses the smoky style instead of the mint one and, unlike the photo actions, has no
     * public getter for its key.
     */
    private fun createCancelItem() = DelikitActionSmokyLegacyUiData(
        action = DeliKitActionUiData(
            id = CANCEL_KEY,
            title = getText(R.string.a),
            clickData = ClickData(CANCEL_KEY, shouldDismiss = true)
        )
    )

    private fun createBottomSpace() = SpaceUiData(Spaces.space10)

    private fun getText(@StringRes res: Int) = resourceManager.getString(res)

    /**
     * Private, so code outside this class reaches the photo keys only through the two getters.
     */
    private companion object {
        const val MAKE_PHOTO_KEY = "make_photo"
        const val SELECT_PHOTO_KEY = "select_photo"
        const val CANCEL_KEY = "cancel"
    }
}
