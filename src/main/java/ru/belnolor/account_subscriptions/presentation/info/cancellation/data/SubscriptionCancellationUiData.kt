/*
 * Models the cancellation screen's UI states: a loading marker, an error that wraps error-screen
 * data, or content. Each content variant carries a toolbar, an expanded header and buttons. Info
 * adds a list of recycler items, such as benefits and illustrations. Feedback adds a multiline
 * input field.
 */
package ru.belnolor.account_subscriptions.presentation.info.cancellation.data

import androidx.compose.runtime.Immutable
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutUiData
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.text_input.multiline.MultilineInputFieldUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.util.android.utils.recycler.UiData

@Immutable
internal sealed interface SubscriptionCancellationUiData {

    /**
     * Every content screen exposes these three members, so rendering code can draw the toolbar,
     * header and buttons without knowing which variant it holds.
     */
    sealed interface Content : SubscriptionCancellationUiData {
        val collapsingLayout: CollapsingToolbarLayoutUiData
        val expandedToolbar: ExpandedHeaderUiData
        val buttons: List<ButtonUiData>

        /**
         * uiData keeps the block order the mapper produced. Benefits and Illustration are the item
         * types defined here, and they sit alongside other items such as spacers and list groups.
         */
        data class Info(
            override val collapsingLayout: CollapsingToolbarLayoutUiData,
            override val expandedToolbar: ExpandedHeaderUiData,
            override val buttons: List<ButtonUiData>,
            val uiData: List<UiData>,
        ) : Content {

            @Immutable
            data class Benefits(val items: List<Item>) : UiData {

                data class Item(
                    val title: String,
                    val subtitle: String,
                    val icon: ComponentIcon.Image?,
                )
            }

            @Immutable
            data class Illustration(val icon: ComponentIcon.Image, val size: ComponentSize) : UiData
        }

        data class Feedback(
            override val collapsingLayout: CollapsingToolbarLayoutUiData,
            override val expandedToolbar: ExpandedHeaderUiData,
            override val buttons: List<ButtonUiData>,
            val inputFieldUiData: MultilineInputFieldUiData,
        ) : Content
    }

    data object Loading : SubscriptionCancellationUiData

    data class Error(
        val data: ErrorScreenStateUiData,
    ) : SubscriptionCancellationUiData
}
