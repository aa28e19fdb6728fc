/*
 * Shows a bottom sheet for choosing where an attachment comes from, and reports every choice
 * through one onClick callback as a ChatAction. The sheet header holds the attach-file title. The
 * list is a block with the file and photo rows, a 20dp spacer, and then the camera row. The file
 * and photo rows carry a SourceMenuItem in their click data, which is wrapped into
 * ChatAction.SourceSelected. The camera row already holds a ChatAction, which is forwarded as it
 * is. Dismissing the sheet sends ChatAction.CloseMenu.
 */
@file:JvmName("AttachmentSourceSelectMenuKt")

package ru.belnolor.fos.ui.chat.components.menu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.fos.presentation.chat.SourceMenuItem
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.resources.R
import ru.belnolor.util.android.utils.recycler.ClickData

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachmentSourceSelectMenu(
    modifier: Modifier = Modifier,
    state: SheetState = rememberModalBottomSheetState(),
    onClick: (ChatAction) -> Unit
) {
    val title = stringResource(R.string.attach_file)
    // remember has no keys, so the header is built once and keeps the title string read on the
    // first composition.
    val sheetData = remember {
        BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(title.toComponentText())
        )
    }
    // The caller's modifier gets 20dp of bottom padding added here, and a dismiss is turned into
    // CloseMenu so the caller can hide the sheet.
    DeliSheetCompose(
        state = state,
        onDismiss = { onClick.sendCloseMenu() },
        header = sheetData,
        modifier = modifier.padding(bottom = 20.dp),
        populateList = {
            addSourceItems(onClick)
        }
    )
}

/**
 * Each row group is its own lazy item, shown in this order: file and photo block, spacer, camera
 * block.
 */
private fun LazyListScope.addSourceItems(onClick: (ChatAction) -> Unit) {
    item {
        FileAndPhotoItems(onClick)
    }
    item {
        Spacer(modifier = Modifier.size(20.dp))
    }
    item {
        CameraItem(onClick)
    }
}

@Composable
private fun LazyItemScope.FileAndPhotoItems(onClick: (ChatAction) -> Unit) {
    // Both rows share one block and one onAction. The handler reads the payload from each Click
    // action's ClickData, which is why every uiAction here must be a CommonUiActions.Click.
    ListItemBlockCompose(
        items = listOf(
            ListItemUiData(
                iconStart = ComponentIcon.Image.Drawable(R.drawable.drawable_file),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = stringResource(R.string.source_file)
                ),
                uiAction = CommonUiActions.Click(
                    clickData = ClickData(payload = SourceMenuItem.FILE)
                )
            ),
            ListItemUiData(
                iconStart = ComponentIcon.Image.Drawable(R.drawable.drawable_photo),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = stringResource(R.string.source_photo),
                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                        text = stringResource(R.string.source_photo_subtitle)
                    ),
                ),
                uiAction = CommonUiActions.Click(
                    clickData = ClickData(payload = SourceMenuItem.PHOTO)
                )
            )
        ),
        modifier = Modifier.padding(horizontal = 20.dp),
        onAction = { action ->
            sendSourceSelected(onClick, (action as CommonUiActions.Click).clickData?.payload)
        }
    )
}

/**
 * The payload must be a non-null SourceMenuItem; a null or other payload makes the cast throw. For
 * example, the photo row's PHOTO payload becomes SourceSelected(PHOTO).
 */
private fun sendSourceSelected(onClick: (ChatAction) -> Unit, action: Any?) {
    onClick.invoke(ChatAction.SourceSelected(action as SourceMenuItem))
}

/**
 * Unlike the rows above, the camera row stores a finished SourceSelected(CAMERA) as its uiAction
 * and has no ClickData. onAction casts the action it receives straight to ChatAction and passes it
 * on unchanged.
 */
@Composable
private fun LazyItemScope.CameraItem(onClick: (ChatAction) -> Unit) {
    ListItemBlockCompose(
        items = listOf(
            ListItemUiData(
                iconStart = ComponentIcon.Image.Drawable(R.drawable.drawable_camera),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = stringResource(R.string.camera)
                ),
                uiAction = ChatAction.SourceSelected(SourceMenuItem.CAMERA)
            )
        ),
        modifier = Modifier.padding(horizontal = 20.dp),
        onAction = { action -> onClick(action as ChatAction) }
    )
}

/**
 * This is an extension on the callback type, so the dismiss handler can send CloseMenu without
 * naming the action inline.
 */
private fun ((ChatAction) -> Unit).sendCloseMenu() {
    invoke(ChatAction.CloseMenu)
}
