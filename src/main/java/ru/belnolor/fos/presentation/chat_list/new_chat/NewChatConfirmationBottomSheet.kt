/*
 * Shows a modal bottom sheet that asks the user to confirm a new chat while listing the chats
 * already active. The entry composable picks header text from the number of active chats. It also
 * wraps the caller's action callback and passes the wrapper to both the chat list body and the
 * confirm button footer. An action raised inside the sheet is forwarded upward first; the sheet
 * then animates hidden, and onDismiss runs once that hide job completes. Up to three chats are
 * shown directly. Longer lists show two chats plus a summary row that raises ShowActiveChats.
 */
package ru.belnolor.fos.presentation.chat_list.new_chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.fos.R
import ru.belnolor.fos.presentation.chat_list.ChatUiData
import ru.belnolor.fos.ui.chat_list.ChatListScreenAction
import ru.belnolor.fos.ui.chat_list.components.ChatItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NewChatConfirmationBottomSheet(
    activeChats: List<ChatUiData>,
    onUiAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
) {
    // Skipping the partially expanded state lets the sheet move only between hidden and fully
    // expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    // The header texts depend only on the count, so adding or removing chats can switch the title
    // and subtitle wording.
    val headerData = rememberBottomSheetHeaderData(chatsCount = activeChats.size)
    // This scope belongs to the composition and runs the hide animation that the action wrapper
    // below starts.
    val coroutineScope = rememberCoroutineScope()
    // Any action hides the sheet and dismisses it once hiding completes
    val onUiActionInner = { uiAction: UiAction ->
        onUiAction(uiAction)
        coroutineScope
            .launch { sheetState.hide() }
            .invokeOnCompletion { onDismiss() }
        Unit
    }

    DeliSheetCompose(
        state = sheetState,
        modifier = modifier,
        populateList = {
            item {
                ActiveChatList(
                    activeChats = activeChats,
                    modifier = Modifier.padding(horizontal = 20.dp),
                    onUiAction = onUiActionInner,
                )
            }
        },
        onDismiss = onDismiss,
        header = headerData,
        footer = {
            ConfirmButton(onUiAction = onUiActionInner)
        },
    )
}

@Composable
private fun ActiveChatList(
    activeChats: List<ChatUiData>,
    modifier: Modifier = Modifier,
    onUiAction: (UiAction) -> Unit,
) {
    // With more than three chats only two are listed, the rest are summed up in a clickable row
    val isAddDrivers = activeChats.size > 3
    // Worked numbers: with 5 chats, 2 rows are shown and chatsRemaining is 3. With exactly 3
    // chats, all 3 rows are shown, chatsRemaining is 0 and no summary row appears.
    val maxChatsDisplayed = if (isAddDrivers) 2 else activeChats.size
    val chatsRemaining = activeChats.size - maxChatsDisplayed

    Column(
        modifier = modifier
            .background(
                color = AppTheme.color.surface,
                shape = Shape.roundCornerMedium,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        activeChats
            .take(maxChatsDisplayed)
            .forEachIndexed { index, activeChat ->
                Box(
                    propagateMinConstraints = false,
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // A click emits OpenChat with the chat's id. Through the wrapper passed in,
                    // this also closes the sheet.
                    ChatItem(
                        data = activeChat,
                        modifier = Modifier
                            .defaultMinSize(minWidth = 84.dp)
                            .padding(horizontal = 20.dp),
                        onClick = { chat -> onUiAction(ChatListScreenAction.OpenChat(chat.id)) },
                    )

                    // A divider goes under every row but the last. When the summary row follows,
                    // the last chat row gets one too, so it is separated from that row. With 3
                    // chats, indexes 0 and 1 get dividers; with 5 chats, both shown rows do.
                    if (index < (maxChatsDisplayed - 1) || isAddDrivers) {
                        Divider(
                            modifier = Modifier.align(Alignment.BottomCenter),
                        )
                    }
                }
            }

        if (isAddDrivers) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // This goes through the same wrapper, so the sheet hides after the action
                        // is forwarded.
                        onUiAction(NewChatConfirmAction.ShowActiveChats)
                    }
                    .padding(12.dp),
                contentAlignment = Alignment.Center,
            ) {
                // chatsRemaining is passed twice: once as the quantity that selects the plural
                // form, and once as the format argument shown in the text.
                Text(
                    text = pluralStringResource(
                        id = R.plurals.new_chat_confirmation_more_chats,
                        count = chatsRemaining,
                        chatsRemaining,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    style = AppTheme.typography.body,
                    maxLines = 1,
                    color = AppTheme.color.textPrimary,
                )
            }
        }
    }
}

@Composable
private fun ConfirmButton(
    onUiAction: (UiAction) -> Unit,
) {
    val title = stringResource(id = R.string.new_chat_confirmation_confirm)
    // The button data is built once and kept across recompositions. Its action is always
    // NewChatConfirmAction.Confirm.
    val uiData = remember {
        SecondaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(
                title = title,
            ),
            uiAction = NewChatConfirmAction.Confirm,
        )
    }
    ButtonCompose(
        data = uiData,
        modifier = Modifier
            .padding(20.dp)
            .applyDefaultButtonModifier(data = uiData),
        onClick = uiData.uiAction.asCallback(onUiAction),
    )
}

@Composable
private fun rememberBottomSheetHeaderData(chatsCount: Int): BottomSheetHeaderData {
    // 1 selects the "one" texts and 2 or 3 select "few". Every other count, including 0 and
    // anything from 4 up, falls to "many". The 4-and-up case matches the count at which the list
    // collapses into the summary row.
    val (titleRes, subtitleRes) = when (chatsCount) {
        1 -> {
            R.string.new_chat_confirmation_title_one to R.string.new_chat_confirmation_subtitle_one
        }

        in 2..3 -> {
            R.string.new_chat_confirmation_title_few to R.string.new_chat_confirmation_subtitle_few
        }

        else -> {
            R.string.new_chat_confirmation_title_many to R.string.new_chat_confirmation_subtitle_many
        }
    }

    val title = stringResource(id = titleRes)
    val subtitle = stringResource(id = subtitleRes)

    // Keying on the resolved strings rebuilds the header only when the chosen wording changes, for
    // example when the count moves from 1 to 2. A move from 2 to 3 keeps the same object.
    return remember(title, subtitle) {
        BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(text = title.toComponentText()),
            subtitle = BottomSheetHeaderText.Value(text = subtitle.toComponentText()),
        )
    }
}
