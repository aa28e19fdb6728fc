/*
 * Shows chat entries as one lazy column on a rounded, surface-coloured background, padded at the
 * sides and bottom but not the top. ChatList builds the column, addChatItems turns each entry into
 * its own lazy item along with its position, and ChatListItem draws the row with a divider under
 * it. A click on a row passes that row's entry unchanged to the caller's callback.
 */
package ru.belnolor.fos.ui.chat_list.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat_list.ChatUiData

@Composable
internal fun ChatList(
    list: List<ChatUiData>,
    modifier: Modifier = Modifier,
    onChatClick: (ChatUiData) -> Unit
) {
    LazyColumn(
        modifier = modifier.background(
            color = AppTheme.color.surface,
            shape = RoundedCornerShape(12.dp)
        ),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 12.dp)
    ) {
        addChatItems(list, onChatClick)
    }
}

private fun LazyListScope.addChatItems(
    list: List<ChatUiData>,
    onChatClick: (ChatUiData) -> Unit
) {
    // The index and the whole list go to each row so it can tell whether it is last. With three
    // entries, index 2 fails the check 2 < 2 and draws no divider.
    list.forEachIndexed { index, data ->
        item {
            ChatListItem(
                data = data,
                onChatClick = onChatClick,
                index = index,
                list = list
            )
        }
    }
}

@Composable
private fun LazyItemScope.ChatListItem(
    data: ChatUiData,
    onChatClick: (ChatUiData) -> Unit,
    index: Int,
    list: List<ChatUiData>
) {
    // The Box stacks the divider on top of the row. Bottom alignment places the divider over the
    // row's lower edge instead of adding height below it.
    Box(contentAlignment = Alignment.TopStart) {
        ChatItem(
            data = data,
            modifier = Modifier.heightIn(min = 84.dp),
            onClick = onChatClick
        )
        // No divider after the last item
        if (index < list.size - 1) Divider(
            modifier = Modifier.align(Alignment.BottomStart)
        )
    }
}
