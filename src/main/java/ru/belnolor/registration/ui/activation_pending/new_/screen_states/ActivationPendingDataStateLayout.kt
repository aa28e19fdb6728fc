/*
 * Shows the loaded state of the activation-pending screen. A Scaffold holds an optional bottom
 * button and a scrolling column with a header and a list of items. A button click is wrapped as
 * CommonUiActions.Click, carrying data.buttonAction as its ClickData payload. List item actions go
 * to the same onAction callback. When onAction is null, every click is dropped.
 */
package ru.belnolor.registration.ui.activation_pending.new_.screen_states

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.primary_button.PrimaryButtonCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.registration.presentation.activation_pending.new_.ActivationPendingViewState
import ru.belnolor.util.android.utils.recycler.ClickData

@Composable
internal fun ActivationPendingDataStateLayout(
    data: ActivationPendingViewState.Data,
    onAction: ((UiAction) -> Unit)? = null
) {
    // Read once and reused as the Scaffold container colour.
    val background = colorToken().surface.background.primary.color

    // The bottom bar is empty whenever data.button is null, so no button and no click action exist
    // in that case.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            data.button?.let { buttonData ->
                PrimaryButtonCompose(
                    data = buttonData,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, bottom = 60.dp),
                    onClick = {
                        onAction?.invoke(
                            CommonUiActions.Click(
                                ClickData(payload = data.buttonAction)
                            )
                        )
                    }
                )
            }
        },
        containerColor = background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header is composed inside the scrolling column, so the image, title and subtitle
            // scroll together with the list.
            ActivationPendingHeader(
                data = data
            )

            // filterIsInstance silently drops any item in data.items that is not a ListItemUiData.
            // The Scaffold's inner padding is applied only to this list, not to the header above
            // it.
            ListItemBlockCompose(
                items = data.items.filterIsInstance<ListItemUiData>(),
                modifier = Modifier.padding(padding),
                onAction = onAction
            )
        }
    }
}

/**
 * Stacks the screen image, the title and the subtitle, each centred horizontally. The modifier
 * parameter applies only to the outer column, not to its children.
 */
@Composable
internal fun ActivationPendingHeader(
    data: ActivationPendingViewState.Data,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image is loaded from data.imageUrl with a null content description and a fixed 156
        // by 132 dp size. The 87 dp top padding sets how far the header starts from the top.
        ComponentIconCompose(
            ComponentIcon.Image.Url(data.imageUrl),
            null,
            modifier = Modifier
                .padding(top = 87.dp, bottom = 26.dp)
                .width(156.dp)
                .height(132.dp)
                .align(Alignment.CenterHorizontally)
        )

        // align centres the Text node within the column, while TextAlign.Center centres each
        // wrapped line inside it.
        Text(
            text = data.title,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 8.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )

        // The 20 dp bottom padding is the gap between the subtitle and the item list.
        Text(
            text = data.subtitle,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 20.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
    }
}
