/*
 * Builds the display data for the attachments sheet from string resources: two action buttons and
 * a header. The button ids are exposed as properties, and the view model compares clicked ids with
 * them. Keeping them in one place keeps rendering and click routing in sync. The same class also
 * provides the localized description that is passed to the image picker.
 */
package ru.belnolor.forgotten.presentation.mapper

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.forgotten.R
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class ForgottenAttachmentsUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * The getters return constant strings. Each one is reused as the widget id, the button id and
     * the ClickData id.
     */
    val cameraButtonId: String get() = "id_camera"
    val galleryButtonId: String get() = "id_gallery"

    /**
     * Used only as the picker's description, not shown on this sheet.
     */
    fun getDescription(): String = resourceManager.getString(R.string.forgotten_picker_title)

    /**
     * Order matters for layout. The camera button comes first and uses the primary style with the
     * default look. The gallery button comes second and uses the secondary style. Both have zero
     * padding and zero side padding.
     */
    fun buildButtons(): List<ActionButtonWidgetUiData> {
        return listOf(
            ActionButtonWidgetUiData(
                id = cameraButtonId,
                buttonData = PrimaryButtonUiData(
                    id = cameraButtonId,
                    primaryButtonData = PrimaryButtonData.Content(
                        style = PrimaryButtonStyle.defaultStyle,
                        title = resourceManager.getString(R.string.forgotten_attachments_camera).toComponentText(),
                    ),
                    padding = ComponentPadding.zeroPadding,
                    clickData = ClickData(id = cameraButtonId)
                ),
                sidePadding = 0
            ),
            ActionButtonWidgetUiData(
                id = galleryButtonId,
                buttonData = SecondaryButtonMainUiData(
                    id = galleryButtonId,
                    secondaryButtonMainData = SecondaryButtonMainData.Content(
                        title = resourceManager.getString(R.string.forgotten_attachments_gallery).toComponentText(),
                    ),
                    padding = ComponentPadding.zeroPadding,
                    clickData = ClickData(id = galleryButtonId)
                ),
                sidePadding = 0
            )
        )
    }

    /**
     * maxPhotoCount is the quantity that picks the plural form of the limit subtitle. For example,
     * 1 and 5 can select different forms, depending on the locale's plural rules.
     */
    fun buildHeader(maxPhotoCount: Int): BottomSheetHeaderData {
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(
                resourceManager.getString(R.string.forgotten_attachments_title).toComponentText()
            ),
            subtitle = BottomSheetHeaderText.Value(
                resourceManager.getQuantityString(R.plurals.forgotten_attachments_photo_limit, maxPhotoCount)
                    .toComponentText()
            )
        )
    }

    companion object
}
