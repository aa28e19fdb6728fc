/*
 * Builds the display models for a bottom-sheet screen from domain data (ForgottenData) and the
 * user's collected input (ForgottenCollectedData): the header, the scrollable item list, the send
 * button and toast messages. createItems hands a mutable list to fillItems, which decides which
 * items appear and in what order, and calls the private create* factories for each one. The route
 * ids in the companion are used both when building items and click data and in the getInputId,
 * getAttachmentDeleteId and getSendId accessors. This lets a caller match an incoming event id
 * back to the item that raised it. Strings, colors and plurals are resolved through the injected
 * ResourceManager each time a model is built.
 */
package ru.belnolor.forgotten.presentation.mapper

import java.io.File
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.photo_preview.PhotoPreviewData
import ru.belnolor.design_system.components.photo_preview.PhotoPreviewStyle
import ru.belnolor.design_system.components.photo_preview.delegate.PhotoPreviewUiData
import ru.belnolor.design_system.components.photo_preview_group.PhotoPreviewGroupData
import ru.belnolor.design_system.components.photo_preview_group.delegate.PhotoPreviewGroupUiData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.components.tabs.TabsStyle
import ru.belnolor.design_system.components.tabs.delegate.TabsUiData
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputPayload
import ru.belnolor.design_system.components.title.TitleData
import ru.belnolor.design_system.components.title.delegate.TitleUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.forgotten.R
import ru.belnolor.forgotten.domain.enitity.ForgottenData
import ru.belnolor.forgotten.presentation.ForgottenCollectedData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Holds no mutable state of its own; each call builds new models from its arguments and the
 * resource manager.
 */
internal class ForgottenUiDataMapper(
    private val resourceManager: ResourceManager,
    private val textAreaUiDataMapper: TextAreaUiDataMapper,
) {

    /**
     * The header title is taken directly from the domain data text, while the other texts in this
     * class come from resources.
     */
    fun createBottomSheetHeader(data: ForgottenData): BottomSheetHeaderData {
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(data.title.toComponentText()),
        )
    }

    /**
     * The returned list is a snapshot of the arguments; a change to tabs, attachments or the input
     * payload shows up only in a newly built list.
     */
    fun createItems(
        currentData: ForgottenData,
        collectedData: ForgottenCollectedData,
        inputPayload: TextInputPayload,
    ): List<UiData> = buildList {
        // The mapper passed here is this same instance, and the private factories reach
        // resourceManager and textAreaUiDataMapper through it.
        fillItems(
            data = currentData,
            collectedData = collectedData,
            mapper = this@ForgottenUiDataMapper,
            inputPayload = inputPayload,
            list = this,
        )
    }

    /**
     * These accessors expose private route ids so outside code can compare an event's id against
     * them; each returns the same constant used when building the matching item or click data.
     */
    fun getInputId() = ROUTE_ID_INPUT

    fun getAttachmentDeleteId() = ROUTE_ID_PHOTO_PREVIEW_DELETE

    fun getSendId() = ROUTE_ID_SEND

    fun createSendButton(
        data: ForgottenCollectedData,
        isDataSending: Boolean,
    ): List<ActionButtonWidgetUiData> {
        // While sending, the loading state replaces the content state whatever the comment or
        // photos are.
        val primaryButtonData = if (isDataSending) {
            PrimaryButtonData.Loading(
                style = PrimaryButtonStyle.defaultStyle,
            )
        } else {
            // Enabled when a comment or at least one photo exists. A null comment with one
            // attached file gives false || true, so the button is enabled; a null comment and a
            // null file list leave it disabled.
            val isEnabledByInput = !data.typedComment.isNullOrEmpty()
            val isEnabledByPhoto = !data.attachedFiles.isNullOrEmpty()
            PrimaryButtonData.Content(
                style = PrimaryButtonStyle.defaultStyle,
                title = resourceManager.getString(R.string.a).toComponentText(),
                enabled = isEnabledByInput || isEnabledByPhoto,
            )
        }
        // ROUTE_ID_SEND is used for the widget, the button and its click data, so the click id a
        // caller receives equals getSendId().
        val button = PrimaryButtonUiData(
            id = ROUTE_ID_SEND,
            primaryButtonData = primaryButtonData,
            padding = ComponentPadding.createZeroPadding(),
            clickData = ClickData(id = ROUTE_ID_SEND),
        )
        return listOf(
            ActionButtonWidgetUiData(
                id = ROUTE_ID_SEND,
                buttonData = button,
                sidePadding = 0,
            )
        )
    }

    /**
     * maxPhotos is the quantity used to choose the plural form of the title; the tint color is
     * read as an int resource and passed as the icon's default color.
     */
    fun createPhotoLimitToast(maxPhotos: Int): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getQuantityString(MAX_PHOTOS_PLURAL_TITLE_RES, maxPhotos),
            subtitle = resourceManager.getString(MAX_PHOTOS_SUBTITLE_RES),
            iconStart = ComponentIcon.Image.Drawable(
                resId = MAX_PHOTOS_ICON,
                tintColor = ColorParams(defaultColor = resourceManager.getInt(MAX_PHOTOS_COLOR)),
            ),
        )
    }

    /**
     * Only the two known tab ids produce a toast. Any other value returns null, including the
     * empty id that buildTabArguments yields when no tab is selected, so callers must handle a
     * missing toast.
     */
    fun createTabToast(selectedTabId: String): ToastUiData? {
        return when (selectedTabId) {
            TAB_ID_MY -> {
                ToastUiData.Information(
                    title = resourceManager.getString(MY_THINGS_TOAST_TITLE_RES),
                    subtitle = resourceManager.getString(MY_THINGS_TOAST_SUBTITLE_RES),
                    iconStart = ComponentIcon.Image.Drawable(
                        resId = MY_THINGS_TOAST_ICON,
                        tintColor = ColorParams(defaultColor = resourceManager.getInt(MY_THINGS_TOAST_COLOR)),
                    ),
                )
            }

            TAB_ID_OTHER -> {
                ToastUiData.Information(
                    title = resourceManager.getString(OTHER_DRIVERS_TOAST_TITLE_RES),
                    subtitle = resourceManager.getString(OTHER_DRIVERS_TOAST_SUBTITLE_RES),
                    iconStart = ComponentIcon.Image.Drawable(
                        resId = OTHER_DRIVERS_TOAST_ICON,
                        tintColor = ColorParams(defaultColor = resourceManager.getInt(OTHER_DRIVERS_TOAST_COLOR)),
                    ),
                )
            }

            else -> null
        }
    }

    private fun fillItems(
        data: ForgottenData,
        collectedData: ForgottenCollectedData,
        mapper: ForgottenUiDataMapper,
        inputPayload: TextInputPayload,
        list: MutableList<UiData>,
    ) {
        // The tabs row and the space below it are added together, and only when the domain data
        // lists at least one tab; an empty list skips both.
        data.tabs.takeIf { it.isNotEmpty() }?.let { tabs ->
            val (tabsList, selectedTabId) = buildTabArguments(tabs)
            list.addItem { mapper.createTabs(tabsList, selectedTabId) }
            list.addItem { mapper.createTopSpace() }
        }

        // The disclaimer, input and bottom space are requested on every build. With no tabs and no
        // photos there are three addItem calls; with both present there are seven.
        list.addItem { mapper.createDisclaimer(mapper) }

        // attachedFiles may be null, and both null and empty skip the attachment group and its
        // trailing space, so the input then follows the disclaimer directly.
        val photos = collectedData.attachedFiles
        if (!photos.isNullOrEmpty()) {
            list.addItem { mapper.createAttachments(photos) }
            list.addItem { mapper.createSpaceAfterAttachments() }
        }

        // The input is requested after the attachments, so attached photos come above the text
        // area.
        list.addItem { mapper.createInput(mapper, data, inputPayload) }

        list.addItem { mapper.createBottomSpace() }
    }

    // The selected id stays empty when no tab is marked as selected.
    private fun buildTabArguments(tabs: List<ForgottenData.Tab>): Pair<List<TabData>, String> {
        var selectedTabId: String = ""
        val tabsList = tabs.map { tab ->
            if (tab.selected) {
                selectedTabId = tab.id
            }
            TabData(
                id = tab.id,
                text = tab.title.toComponentText(),
            )
        }
        return tabsList to selectedTabId
    }

    /**
     * selectedTabId may be empty and is passed to TabsData unchanged.
     */
    private fun createTabs(list: List<TabData>, selectedTabId: String): UiData {
        return TabsUiData(
            id = ROUTE_ID_TABS,
            tabsData = TabsData(
                tabs = list,
                selectedTabId = selectedTabId,
            ),
            tabsStyle = TabsStyle.createDefault(),
        )
    }

    private fun createTopSpace(): UiData {
        return SpaceUiData(size = Dimens.dimen12)
    }

    /**
     * The disclaimer has a fixed id and two resource texts, one as title and one as left subtitle;
     * unlike the input, it does not depend on the domain data.
     */
    private fun createDisclaimer(mapper: ForgottenUiDataMapper): UiData {
        return TitleUiData(
            id = ROUTE_ID_DISCLAIMER,
            titleData = TitleData(
                title = mapper.resourceManager.getString(R.string.c)
                    .toComponentText(),
                subtitleLeft = mapper.resourceManager.getString(R.string.b)
                    .toComponentText(),
            ),
        )
    }

    private fun createAttachments(files: List<File>): UiData {
        return PhotoPreviewGroupUiData(
            id = ROUTE_ID_ATTACHMENTS,
            photoPreviewGroupData = PhotoPreviewGroupData(
                files.map { file ->
                    PhotoPreviewUiData(
                        id = file.name,
                        photoPreviewData = PhotoPreviewData(
                            style = PhotoPreviewStyle.createDefault(),
                            photo = ComponentIcon.Image.File(file = file),
                        ),
                        topRightIconClickData = ClickData(
                            id = ROUTE_ID_PHOTO_PREVIEW_DELETE,
                            payload = file,
                        ),
                    )
                },
            ),
            padding = ComponentPadding.createHorizontalPadding(),
        )
    }

    private fun createSpaceAfterAttachments(): UiData {
        return SpaceUiData(size = Dimens.dimen20)
    }

    private fun createInput(
        mapper: ForgottenUiDataMapper,
        data: ForgottenData,
        inputPayload: TextInputPayload,
    ): UiData {
        // Building the input is delegated to the text area mapper; this class only supplies the
        // id, hint, icon, length limit and current payload.
        return mapper.textAreaUiDataMapper.createUiData(
            id = ROUTE_ID_INPUT,
            hint = mapper.resourceManager.getString(R.string.l).toComponentText(),
            maxInputLength = data.maxCommentLength ?: TEXT_INPUT_CHARACTERS_LIMIT,
            icon = ComponentIcon.Image.Drawable(resId = R.drawable.b),
            payload = inputPayload,
        )
    }

    private fun createBottomSpace() = SpaceUiData(size = Dimens.dimen20)

    private companion object {

        // Item and click identifiers. ROUTE_ID_INPUT, ROUTE_ID_PHOTO_PREVIEW_DELETE and
        // ROUTE_ID_SEND leave the class through the get*Id accessors; the others are used only
        // inside it.
        private const val ROUTE_ID_TABS = "id_tabs"
        private const val ROUTE_ID_DISCLAIMER = "id_disclaimer"
        private const val ROUTE_ID_ATTACHMENTS = "id_attachments"
        private const val ROUTE_ID_INPUT = "id_input"
        private const val ROUTE_ID_PHOTO_PREVIEW_DELETE = "id_attachment_delete"
        private const val ROUTE_ID_SEND = "id_send"

        // Compared with selectedTabId in createTabToast; a toast appears only when a domain tab
        // carries exactly one of these ids.
        private const val TAB_ID_MY = "my"
        private const val TAB_ID_OTHER = "other"

        // Default cap on comment length, used only when the domain data gives none.
        private const val TEXT_INPUT_CHARACTERS_LIMIT = 500

        // Resource ids grouped by toast: photo limit, own-things tab and other-drivers tab. Each
        // group supplies a title, subtitle, icon and tint color.
        private val MAX_PHOTOS_PLURAL_TITLE_RES = R.plurals.b
        private val MAX_PHOTOS_SUBTITLE_RES = R.string.m
        private val MAX_PHOTOS_ICON = R.drawable.d
        private val MAX_PHOTOS_COLOR = R.color.b

        private val MY_THINGS_TOAST_TITLE_RES = R.string.o
        private val MY_THINGS_TOAST_SUBTITLE_RES = R.string.n
        private val MY_THINGS_TOAST_ICON = R.drawable.a
        private val MY_THINGS_TOAST_COLOR = R.color.c

        private val OTHER_DRIVERS_TOAST_TITLE_RES = R.string.q
        private val OTHER_DRIVERS_TOAST_SUBTITLE_RES = R.string.p
        private val OTHER_DRIVERS_TOAST_ICON = R.drawable.c
        private val OTHER_DRIVERS_TOAST_COLOR = R.color.a
    }
}
