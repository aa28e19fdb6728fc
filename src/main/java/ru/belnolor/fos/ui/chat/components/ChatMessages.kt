/*
 * Shows the chat as a bottom-anchored lazy list in which index 0 is the newest item, drawn at the
 * bottom, and the pagination loader sits last, at the top. Each item is routed by its UI-data type
 * to a matching row composable with its own bottom spacing. Scrolling back to the newest item
 * comes from three sources: a command from the flow, the new-message button and an automatic
 * follow when the list changes. Two effects report scroll position back through onAction, marking
 * the first visible item as read and publishing its index.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.belnolor.components.compose.rememberPaginationListState
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.compose.primary_button.PrimaryButtonCompose
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.fos.R as Rfos
import ru.belnolor.fos.presentation.chat.ChatCommands
import ru.belnolor.fos.presentation.chat.ChatItemUiData
import ru.belnolor.fos.presentation.chat.DateUiData
import ru.belnolor.fos.presentation.chat.MessageUiData
import ru.belnolor.fos.presentation.chat.SelectableOptionsMessageUiData
import ru.belnolor.fos.presentation.chat.SystemNotificationMessageUiData
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.resources.R as Rres

@Composable
internal fun ChatMessages(
    list: List<ChatItemUiData>,
    flow: Flow<ChatCommands>,
    state: PaginationIndicatorState,
    modifier: Modifier = Modifier,
    isNewMessageButtonVisible: Boolean = false,
    onAction: (ChatAction) -> Unit,
) {
    // Passes a callback that sends ChatAction.LoadMoreMessages; rememberPaginationListState
    // decides when to call it.
    val listState = rememberPaginationListState { onAction(ChatAction.LoadMoreMessages) }
    val coroutineScope = rememberCoroutineScope()
    // derivedStateOf means readers are notified only when the key of the first visible item
    // changes, not on every scroll frame. Because the layout is reversed, this is the newest item
    // on screen. It is null while nothing is visible.
    val firstVisibleMessageIdState = remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.firstOrNull()?.key } }

    // Only ScrollToFirstMessage is acted on and every other command is ignored. Unit.apply makes
    // that branch evaluate to Unit.
    ViewCommandsEffect(
        viewCommands = flow,
        onCommand = { command ->
            when (command) {
                is ChatCommands.ScrollToFirstMessage -> Unit.apply {
                    // animateScrollToItem suspends, so it runs in the composition-bound scope
                    // rather than inside the command callback.
                    coroutineScope.launch {
                        listState.animateScrollToItem(index = 0)
                    }
                }
                else -> Unit
            }
        }
    )

    Box(modifier = modifier) {
        // With reverseLayout the list must be ordered newest first, so that index 0 lands at the
        // bottom.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(all = 20.dp),
            reverseLayout = true,
        ) {
            items(
                count = list.size,
                key = { list[it].key },
            ) {
                val item = list[it]
                // The base modifier is built once per item. Each branch below appends its own
                // padding to it.
                val modifier = remember {
                    Modifier
                        .fillMaxWidth()
                        .animateItem()
                }
                when (item) {
                    is MessageUiData -> {
                        MessageItem(
                            modifier = modifier.padding(bottom = if (item.isLastInGroup) 16.dp else 0.dp),
                            data = item,
                            onAction = onAction
                        )
                    }

                    is DateUiData -> {
                        DateItem(modifier = modifier.padding(bottom = 16.dp), date = item.text)
                    }

                    is SelectableOptionsMessageUiData -> {
                        SingleActionItem(
                            modifier = modifier.padding(bottom = 16.dp),
                            data = item,
                            onAction = onAction,
                        )
                    }

                    is SystemNotificationMessageUiData -> {
                        SystemNotificationItem(
                            modifier = modifier.padding(bottom = 16.dp),
                            text = item.message
                        )
                    }
                }
            }

            // Coming after every message, the loader is drawn above the oldest item at the top of
            // the reversed list.
            item { PaginationLoader(state, onAction) }
        }
        // Overlays the bottom of the list. A click scrolls to index 0, the newest item.
        NewMessageButton(
            isVisible = isNewMessageButtonVisible,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            onClick = { coroutineScope.launch { listState.animateScrollToItem(0) } }
        )
    }

    // Follow new messages only while the user is near the newest end of the list.
    LaunchedEffect(list) {
        // For example, with first index 1 a new message pulls the view down to it. A user at index
        // 5 who is reading history stays where they are. This reruns whenever the list parameter
        // changes.
        if (listState.firstVisibleItemIndex <= 2) {
            listState.animateScrollToItem(0)
        }
    }

    // Reruns each time the first visible key changes. For example, scrolling from key A to key B
    // marks B as read and then reports the current index. The index is reported even when the key
    // is null.
    LaunchedEffect(firstVisibleMessageIdState.value) {
        val firstVisibleMessageId = firstVisibleMessageIdState.value
        if (firstVisibleMessageId != null) {
            onAction(ChatAction.MarkMessageAsRead(firstVisibleMessageId.toString()))
        }
        onAction(ChatAction.UpdateFirstMessageIndex(listState.firstVisibleItemIndex))
    }
}

/**
 * Fades a primary button in and out, using the new-message text and icon, and forwards clicks to
 * onClick.
 */
@Composable
private fun NewMessageButton(
    isVisible: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    AnimatedVisibility(
        modifier = modifier,
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        PrimaryButtonCompose(
            modifier = Modifier.wrapContentSize(),
            data = PrimaryButtonData.Content(
                style = PrimaryButtonStyle.defaultStyle,
                title = stringResource(id = Rfos.string.new_message_button_text).toComponentText(),
                icon = ComponentIcon.Image.Drawable(Rres.drawable.ic_new_message)
            ),
            onClick = { onClick() }
        )
    }
}
